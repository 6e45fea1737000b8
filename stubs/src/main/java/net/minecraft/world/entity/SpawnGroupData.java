// Stand-in for Minecraft's SpawnGroupData: only the members Updraft calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
