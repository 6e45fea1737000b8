// Stand-in for Minecraft's Pose: only the members Updraft calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, CROUCHING, DYING
}
