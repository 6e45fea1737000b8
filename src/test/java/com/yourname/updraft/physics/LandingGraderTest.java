/*
 * Checks LandingGrader with the default tuning. The cases are the grade band for each sink speed,
 * damage and slowness growing with the grade, the roll flag, freefall impact damage, and grade ids
 * that map totally and in order. A last test covers MathUtil.ticksSince treating Long.MIN_VALUE as
 * never.
 */
package com.yourname.updraft.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/// Landing grades, the roll, and the saved grade ids.
class LandingGraderTest {
    /**
     * Grades a touchdown with zero ground speed and forgiveness 1.0, so only the sink and the roll
     * flag vary.
     */
    private static LandingGrader.Result land(final double sink, final boolean plf) {
        return LandingGrader.grade(sink, 0, 1.0, plf, LandingGrader.Tuning.DEFAULT);
    }

    @Test
    void eachGradeComesFromItsBandAndOnlyHardOnesHurt() {
        assertEquals(LandingGrade.PERFECT, land(1.0, false).grade());
        assertEquals(LandingGrade.GOOD, land(2.5, false).grade());
        assertEquals(LandingGrade.HARD, land(5.0, false).grade());
        assertEquals(LandingGrade.CRASH, land(12.0, false).grade());
        assertEquals(0f, land(2.5, false).damage());
        assertTrue(land(5.0, false).damage() > 0 && land(12.0, false).damage() > land(5.0, false).damage());
        assertTrue(land(12.0, false).slownessTicks() > land(5.0, false).slownessTicks());
        assertTrue(land(30.0, false).absurd() && !land(12.0, false).absurd());
        // A faster ground speed and a less forgiving wing make the same sink harder.
        assertEquals(LandingGrade.HARD, LandingGrader.grade(3.0, 12, 1.0, false, LandingGrader.Tuning.DEFAULT).grade());
        // A damage multiplier of 0 takes away the damage of a HARD landing at 5.0.
        assertEquals(0f, LandingGrader.grade(5.0, 0, 1.0, false,
            LandingGrader.Tuning.DEFAULT.withDamageMultiplier(0)).damage());
    }

    @Test
    void aRollSoftensHardLandingsOnly() {
        // The roll lifts a 4.5 sink to GOOD and reports that it helped. At 2.5 the landing is GOOD
        // anyway, and the flag stays false.
        LandingGrader.Result rolled = land(4.5, true);
        assertEquals(LandingGrade.GOOD, rolled.grade());
        assertTrue(rolled.plfHelped());
        LandingGrader.Result crash = land(12.0, true);
        assertTrue(crash.plfHelped() && crash.damage() < land(12.0, false).damage());
        LandingGrader.Result soft = land(2.5, true);
        assertEquals(LandingGrade.GOOD, soft.grade());
        assertFalse(soft.plfHelped());
    }

    @Test
    void freefallImpactIsHarmlessWhenSlowAndLethalWhenFast() {
        // Vanilla's fall from 3 blocks, the most it forgives (0.08 blocks/tick² down, 2 % drag a
        // tick); with gear on, the freefall lands a little slower still.
        double v = 0;
        double fallen = 0;
        // Steps the fall a tick at a time and stops before the tick that would pass 3 blocks.
        // After nine steps the fall is about 2.69 blocks and v about 0.652 blocks a tick, which
        // times 20 is about 13 blocks a second.
        while (fallen + v < 3) {
            fallen += v;
            v = (v + 0.08) * 0.98;
        }
        assertEquals(0f, LandingGrader.freefallImpactDamage(v * 20, 1.0), "a 3-block drop at " + v * 20);
        // At 30 blocks a second, the impact must do at least 20 damage.
        assertTrue(LandingGrader.freefallImpactDamage(30, 1.0) >= 20);
    }

    @Test
    void gradeIdsAreTotalAndOrderedBestFirst() {
        // Out-of-range ids clamp: 99 gives CRASH and -1 gives PERFECT.
        assertEquals(LandingGrade.CRASH, LandingGrade.byId(99));
        assertEquals(LandingGrade.PERFECT, LandingGrade.byId(-1));
        assertTrue(LandingGrade.PERFECT.isAtLeast(LandingGrade.GOOD));
        assertFalse(LandingGrade.HARD.isAtLeast(LandingGrade.GOOD));
    }

    @Test
    void neverIsLongAgo() {
        // Long.MIN_VALUE as the earlier time stands for never, and it gives Long.MAX_VALUE, since
        // 100 minus Long.MIN_VALUE would overflow.
        assertEquals(Long.MAX_VALUE, MathUtil.ticksSince(100, Long.MIN_VALUE));
        assertEquals(40, MathUtil.ticksSince(140, 100));
    }
}
