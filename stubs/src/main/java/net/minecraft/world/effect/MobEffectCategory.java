// Stand-in for Minecraft's MobEffectCategory: only the members Updraft calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
