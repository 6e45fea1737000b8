// Stand-in for Minecraft's PushReaction: only the members Updraft calls.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY }
