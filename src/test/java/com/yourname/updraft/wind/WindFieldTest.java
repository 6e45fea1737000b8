/*
 * Samples the wind a level's WindContext gives at noon with fixed parameters. It checks that one
 * point and time give the same sample twice, that the direction turns with height, and that a
 * campfire adds heat only above itself. Each test builds its own level, and noonWind sets the time
 * and parameters before any sampling.
 */
package com.yourname.updraft.wind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The wind a level's context hands to flights and balloons, over the host's flat world. */
class WindFieldTest {
    private static final long NOW = 50_000L;

    /**
     * Sets day time 6000, which is noon in the 24000-tick day, then pins the context's parameters.
     * One of them is NOW - 600, 600 ticks before the sample time.
     */
    private static WindContext noonWind(ServerLevel level) {
        level.setDayTime(6000L);
        WindContext wind = Winds.get(level);
        wind.setParams(new WindParams(Noise.mix(7L), Climate.OVERWORLD, 0, 0, NOW - 600, 1F, 1F, 1F, 192F));
        return wind;
    }

    @Test
    void sampleRepeatsAndTurnsWithHeight() {
        WindContext wind = noonWind(new ServerLevel(null, Level.OVERWORLD, 1L));
        WindSample first = new WindSample();
        WindSample again = new WindSample();
        WindSample above = new WindSample();
        wind.sampleAt(-60.5, 90.0, 10.5, NOW, first);
        wind.sampleAt(-60.5, 90.0, 10.5, NOW, again);
        wind.sampleAt(-60.5, 120.0, 10.5, NOW, above);
        // The same position and time, sampled into separate objects, must give the same
        // components.
        assertEquals(first.x, again.x);
        assertEquals(first.y, again.y);
        assertEquals(first.z, again.z);
        assertTrue(first.meanSpeed() > 1.0);
        // Angles wrap, so the turn is the smaller of the difference and its complement to 360. For
        // example, 350 and 10 degrees differ by 20, not 340.
        double turn = Math.abs(above.fromDegrees() - first.fromDegrees());
        assertTrue(Math.min(turn, 360.0 - turn) > 10.0, "the wind 30 blocks up blows from elsewhere");
    }

    @Test
    void campfireLiftsTheAirAboveItOnly() {
        ServerLevel level = new ServerLevel(null, Level.OVERWORLD, 1L);
        level.setBlock(new BlockPos(-40, 65, 0), Blocks.CAMPFIRE.defaultBlockState(), 3);
        WindContext wind = noonWind(level);
        WindSample over = new WindSample();
        WindSample beside = new WindSample();
        // The fire is in block (-40, 65, 0). The sample over it is at that block's x-z centre two
        // blocks up, and the one beside it is 30 blocks east at the same height.
        wind.sampleAt(-39.5, 67.5, 0.5, NOW, over);
        wind.sampleAt(-9.5, 67.5, 0.5, NOW, beside);
        assertTrue(over.heat > 0.5, "heat over the fire: " + over.heat);
        assertEquals(0.0, beside.heat);
        assertTrue(Double.isFinite(over.y));
    }
}
