// Stand-in for Minecraft's FeatureFlagRegistry: only the members Updraft calls; the stand-in has no experimental features.
package net.minecraft.world.flag;

public class FeatureFlagRegistry {
    public FeatureFlagSet allFlags() {
        return FeatureFlagSet.of();
    }
}
