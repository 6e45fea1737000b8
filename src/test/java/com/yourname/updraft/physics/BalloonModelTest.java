/*
 * Drives a BalloonModel with the default tuning through set spells of coasting, venting and
 * burning. It checks that heat above or below its equilibrium makes the balloon climb or sink, and
 * that the balloon drifts sideways meanwhile.
 */
package com.yourname.updraft.physics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/// Heat against equilibrium drives the balloon up and down.
class BalloonModelTest {
    private static final BalloonModel.Tuning TUNE = BalloonModel.Tuning.DEFAULT;

    private static void run(final BalloonModel b, final boolean burn, final boolean vent, final int steps) {
        for (int i = 0; i < steps; i++) {
            // Only burn and vent change between runs; every other argument stays fixed, with 0.025
            // as the last one.
            b.tick(TUNE, 100, 2, burn, vent, 3, 0, 0, false, 0.025);
        }
    }

    @Test
    void heatAboveEquilibriumClimbsAndVentingSinks() {
        BalloonModel b = new BalloonModel();
        double equilibrium = b.equilibriumHeat(TUNE, 100, 2);
        // Equilibrium heat rises with either of the two arguments: from 1 to 2 in the second, or
        // from 100 to 250 in the first.
        assertTrue(equilibrium > b.equilibriumHeat(TUNE, 100, 1) && equilibrium < b.equilibriumHeat(TUNE, 250, 2));
        b.heat = equilibrium + 20;
        run(b, false, false, 200);
        assertTrue(b.vy > 0.5 && b.vx > 1.5, "climbs and drifts with the wind");
        double heat = b.heat;
        run(b, false, true, 400);
        assertTrue(b.heat < heat - 20 && b.vy < -0.5, "venting cools and sinks");
        assertTrue(b.vy > -5, "under the hard touchdown speed");
        run(b, true, false, 1200);
        assertTrue(b.vy > 0 && b.heat > equilibrium, "the burner brings it back up");
    }
}
