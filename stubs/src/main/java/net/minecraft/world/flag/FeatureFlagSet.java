// Stand-in for Minecraft's FeatureFlagSet: only the members Updraft calls; the stand-in has no experimental features.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    public static FeatureFlagSet of() {
        return EMPTY;
    }
}
