// Stand-in for Minecraft's MobSpawnType: only the members Updraft calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, EVENT
}
