// Stand-in for Minecraft's DimensionType: only the members Updraft calls.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;
import net.minecraft.util.Mth;

public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
    public boolean hasFixedTime() {
        return fixedTime.isPresent();
    }

    // The sun's angle as a fraction of a turn, 0 at noon.
    public float timeOfDay(long dayTime) {
        double d = Mth.frac(fixedTime.orElse(dayTime) / 24000.0 - 0.25);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0f;
    }
}
