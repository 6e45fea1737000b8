/*
 * Runs FlightModel tick by tick on FlightState objects and checks the results against target
 * speeds and behaviours. These cover terminal speed in freefall, canopies settling at trim sink,
 * the order of deployment phases, stalls under brakes, flares and graded touchdowns, thermal lift,
 * dive recovery, the wingsuit glide, canopy trouble, and the predicted safe deploy height. Each
 * test gets its own model and FlightInput, because JUnit makes a new instance for each test.
 * Within a test, though, the control and steer values it sets carry across run calls.
 */
package com.yourname.updraft.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/// The flight model against the speeds and rules the game is built on.
class FlightModelTest {
    private static final WingSpec BODY = DefaultWings.FREEFALL;
    private final FlightModel model = new FlightModel();
    private final FlightInput in = new FlightInput();

    /**
     * Ticks with the given wing and the freefall body spec. windY goes in as the middle of the
     * three trailing values, and the other two are zero.
     */
    private void run(final FlightState s, final WingSpec wing, final int ticks, final double windY) {
        for (int i = 0; i < ticks; i++) {
            model.tick(s, in, wing, BODY, 0, windY, 0);
        }
    }

    /**
     * Starts already open and flying at the wing's trim, sinking at trim sink and moving along +z
     * at trim speed, so the test begins in the steady state.
     */
    private static FlightState open(final WingSpec wing) {
        FlightState s = new FlightState();
        s.setOpen();
        s.velocity.set(0, -wing.trim().sink(), wing.trim().speed());
        return s;
    }

    @Test
    void bellyFallPassesTheTerminalMilestoneAndNoFallPassesTheServerLimit() {
        FlightState s = new FlightState();
        s.velocity.set(0, -9, 0); // freefall entry
        run(s, BODY, 100, 0);
        // After 100 ticks of belly fall starting from 9 m/s down, the fall must reach at least 52.
        assertTrue(-s.velocity.y >= 52, "terminal advancement at 52 m/s: " + s.velocity.y);
        in.forward = true;
        in.lookPitch = 1.2; // tracking, looking down: head-down, the fastest fall
        run(s, BODY, 400, 0);
        // Head-down tracking for 400 more ticks must push the speed past 60 while keeping it under
        // 100.
        assertTrue(s.velocity.length() > 60 && s.velocity.length() < 100, "server limit 100: " + s.velocity.length());
    }

    @Test
    void openCanopySettlesAtItsTrimSink() {
        for (WingSpec wing : List.of(DefaultWings.SPORT_CANOPY, DefaultWings.ROUND_CANOPY)) {
            FlightState s = open(wing);
            // Starting from 20 m/s down, 300 ticks must bring the sink to within 0.2 of trim sink.
            s.velocity.set(0, -20, 0);
            run(s, wing, 300, 0);
            assertEquals(-wing.trim().sink(), s.velocity.y, 0.2);
        }
    }

    @Test
    void openingsRunThroughEveryPhaseAndRoundIsSlowestToOpen() {
        List<Integer> ticks = new ArrayList<>();
        for (WingSpec wing : List.of(DefaultWings.ROUND_CANOPY, DefaultWings.SPORT_CANOPY, DefaultWings.BASE_CANOPY)) {
            FlightState s = new FlightState();
            s.velocity.set(0, -50, 0);
            FlightModel.startDeployment(s, wing, 0.0);
            List<DeployPhase> seen = new ArrayList<>(List.of(s.phase));
            double peakG = 0;
            int t = 0;
            // Loops until the canopy is open, capped at 400 ticks, and t counts the ticks taken.
            // If the canopy never opens, t ends at 401 and the missing OPEN fails the phase-list
            // check.
            while (s.phase != DeployPhase.OPEN && t++ < 400) {
                model.tick(s, in, wing, BODY, 0, 0, 0);
                peakG = Math.max(peakG, s.aeroG);
                // Records a phase only when it differs from the last one recorded. A skipped
                // phase, or a return to an earlier one, therefore changes the list.
                if (seen.get(seen.size() - 1) != s.phase) {
                    seen.add(s.phase);
                }
            }
            assertEquals(List.of(DeployPhase.PILOT_CHUTE, DeployPhase.BAG, DeployPhase.LINE_STRETCH,
                DeployPhase.INFLATING, DeployPhase.OPEN), seen);
            assertTrue(peakG > 1.6, "the opening tug: " + peakG);
            assertTrue(-s.velocity.y < 20, "the canopy slowed the fall");
            ticks.add(t);
        }
        // Tick counts are collected in round, sport, base order, so round must take the longest
        // and base the shortest.
        assertTrue(ticks.get(0) > ticks.get(1) && ticks.get(1) > ticks.get(2), ticks.toString());
    }

    @Test
    void heldBrakesStallBelowStallSpeedAndReleaseRecovers() {
        WingSpec wing = DefaultWings.SPORT_CANOPY;
        FlightState s = open(wing);
        // Control 1 holds the brakes fully for 80 ticks, which must leave the canopy stalled for
        // over a second, below 1.15 times stall speed.
        in.control = 1;
        run(s, wing, 80, 0);
        assertTrue(s.stalled && s.airspeed < wing.stallSpeed() * 1.15 && s.stallTime > 1.0);
        in.control = 0;
        run(s, wing, 80, 0);
        assertFalse(s.stalled);
        assertEquals(0, s.stallTime);
    }

    @Test
    void flareCutsTheSink() {
        WingSpec wing = DefaultWings.SPORT_CANOPY;
        FlightState s = open(wing);
        double least = Double.MAX_VALUE;
        // Raises control by 0.1 a tick until it reaches 1 at tick 10, then holds it for two more
        // ticks, keeping the smallest sink seen. That sink must fall below 30% of trim sink.
        for (int i = 1; i <= 12; i++) {
            in.control = Math.min(1, i * 0.1);
            run(s, wing, 1, 0);
            least = Math.min(least, -s.velocity.y);
        }
        assertTrue(least < wing.trim().sink() * 0.3, "descent nearly stops: " + least);
    }

    /// Flies the sport canopy at trim from `height` above the ground, pulling the brakes from
    /// there as the back key does (a tenth more each tick), and grades the touchdown.
    private LandingGrader.Result flareFrom(final double height) {
        WingSpec wing = DefaultWings.SPORT_CANOPY;
        FlightState s = open(wing);
        double y = height;
        for (int i = 0; i < 400; i++) {
            in.control = Math.min(1, in.control + 0.1);
            // Sink and ground speed are read before the tick that crosses the ground, so the grade
            // sees the speed going into that last tick.
            double sink = -s.velocity.y;
            double ground = Math.hypot(s.velocity.x, s.velocity.z);
            run(s, wing, 1, 0);
            // y falls by each tick's displacement, and reaching 0 or below counts as touchdown.
            y += s.displacement.y;
            if (y <= 0) {
                return LandingGrader.grade(sink, ground, wing.landingForgiveness(), false, LandingGrader.Tuning.DEFAULT);
            }
        }
        throw new AssertionError("never landed");
    }

    @Test
    void aFlareJustBeforeTouchdownIsPerfectAndAnEarlyOneStalls() {
        assertEquals(LandingGrade.PERFECT, flareFrom(1.5).grade(), "pulled 0.3 s before touchdown");
        assertEquals(LandingGrade.HARD, flareFrom(5).grade(), "pulled a second early");
    }

    @Test
    void thermalLiftCarriesAParagliderUp() {
        WingSpec wing = DefaultWings.PARAGLIDER;
        FlightState s = open(wing);
        // With 2.5 passed as the vertical wind value for 200 ticks, the paraglider must climb
        // faster than 0.5.
        run(s, wing, 200, 2.5);
        assertTrue(s.velocity.y > 0.5, "climbs: " + s.velocity.y);
    }

    @Test
    void aDiveAndPullUpStaysBoundedAndSettlesToTheTrimGlide() {
        for (WingSpec wing : List.of(DefaultWings.PARAGLIDER, DefaultWings.CANVAS_GLIDER)) {
            FlightState s = open(wing);
            s.velocity.set(0, -20, 20); // diving at twice trim speed
            double peak = 0;
            for (int i = 0; i < 400; i++) {
                in.control = i < 20 ? 1 : 0; // pulled up for a second, then hands off
                run(s, wing, 1, 0);
                peak = Math.max(peak, s.velocity.length());
            }
            // The dive starts at about 28.3, the length of (0, -20, 20). Peaking under 30 shows
            // the pull-up adds almost no speed, and by tick 400 both sink and forward speed must
            // be back within 0.2 of trim.
            assertTrue(peak < 30, "lift does no work: " + peak);
            assertEquals(-wing.trim().sink(), s.velocity.y, 0.2);
            assertEquals(wing.trim().speed(), s.velocity.z, 0.2);
        }
    }

    @Test
    void wingsuitDivesThenFliesPastProximitySpeed() {
        WingSpec suit = DefaultWings.TRACKING_SUIT;
        FlightState s = new FlightState();
        s.velocity.set(0, -8, 0); // spread while falling
        run(s, suit, 10, 0);
        // Ten ticks into the fall, the suit has not yet flown out.
        assertFalse(s.flownOut);
        run(s, suit, 150, 0);
        // After 150 more ticks it must be flown out, with vertical speed under 70% of total speed.
        assertTrue(s.flownOut && -s.velocity.y < s.velocity.length() * 0.7, "gliding, not diving");
        in.control = -1; // looking down
        run(s, suit, 200, 0);
        assertTrue(s.airspeed > 32 && !s.stalled);
    }

    @Test
    void lineTwistNeedsAlternatingKicksAndACollapseReopens() {
        WingSpec wing = DefaultWings.PARAGLIDER;
        FlightState s = open(wing);
        s.startTrouble(CanopyTrouble.LINE_TWIST, 1);
        in.steer = 1;
        // Steering held one way for 100 ticks leaves the twist in place.
        run(s, wing, 100, 0);
        assertEquals(CanopyTrouble.LINE_TWIST, s.trouble);
        // steer starts at 1, so the four flips give -1, 1, -1, 1 for three ticks each, and
        // together they clear the twist.
        for (int k = 0; k < 4; k++) {
            in.steer = -in.steer;
            run(s, wing, 3, 0);
        }
        assertEquals(CanopyTrouble.NONE, s.trouble);
        in.steer = 0;
        s.startTrouble(CanopyTrouble.PARTIAL, -1);
        // A partial with no steering is still there after 400 ticks, while a collapse clears by
        // itself within 100.
        run(s, wing, 400, 0);
        assertEquals(CanopyTrouble.PARTIAL, s.trouble);
        s.startTrouble(CanopyTrouble.COLLAPSE, 1);
        run(s, wing, 100, 0);
        assertEquals(CanopyTrouble.NONE, s.trouble);
    }

    @Test
    void predictedDeployHeightGrowsWithSpeedAndSlowerCanopies() {
        DeployAltitudePredictor p = new DeployAltitudePredictor();
        double fast = p.safeDeployHeight(DefaultWings.SPORT_CANOPY, BODY, 0, -55, 0, 0, 4.0);
        double slow = p.safeDeployHeight(DefaultWings.SPORT_CANOPY, BODY, 0, -10, 0, 0, 4.0);
        double round = p.safeDeployHeight(DefaultWings.ROUND_CANOPY, BODY, 0, -55, 0, 0, 4.0);
        double base = p.safeDeployHeight(DefaultWings.BASE_CANOPY, BODY, 0, -55, 0, 0, 4.0);
        // The slow-fall height must exceed 4.0 times the sport canopy's trim sink, the same 4.0
        // passed as the last argument.
        assertTrue(fast > slow && slow > 4.0 * DefaultWings.SPORT_CANOPY.trim().sink() && round > base);
    }
}
