package com.yourname.updraft.flight;

import com.yourname.updraft.gear.WingDefinition;
import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployAltitudePredictor;
import com.yourname.updraft.physics.FlightInput;
import com.yourname.updraft.physics.FlightModel;
import com.yourname.updraft.physics.FlightState;
import com.yourname.updraft.physics.LandingGrade;
import com.yourname.updraft.wind.WindSample;

import net.minecraft.resources.ResourceLocation;

/**
 * All mutable state for one player's current flight.
 *
 * Physics not driven by entity movement advances by a fixed 0.05 s step.
 */
public final class FlightSession {
    public FlightMode mode = FlightMode.NONE;
    public CanopySlot slot = CanopySlot.NONE;
    public WingDefinition wing;
    public ResourceLocation wingId;

    public final FlightState state = new FlightState();
    public final FlightInput input = new FlightInput();
    public final FlightModel model = new FlightModel();
    public final PilotIntent intent = new PilotIntent();
    public final WindSample wind = new WindSample();

    // Timers, counted in ticks.
    public int ticksInMode;
    public int airTicks;
    public int flightTicks;

    // Control inputs.
    public double brake;
    public double riser;

    // Cut-away hold-to-confirm.
    public int cutawayHoldTicks;
    /** Ticks since sneak was last held. */
    public int ticksSinceSneak = 1000;
    public boolean wingFlown;
    /** Canopy is being handled on the ground rather than flown. */
    public boolean groundHandling;
    public boolean bigEars;
    /**
     * Starts at the same high value, and resetFlight restores it.
     */
    public int takeoffTicks = 1000;
    public boolean riserLocked;
    public int throttleTicks;

    // Wingsuit.
    public int freefallTicks;
    public boolean flownWingsuit;
    public double serverMaxSpeed;

    /** Accumulated near-miss score this flight. */
    public double proximityScore;
    public double proximityGain;
    /** Ticks until another close pass can count. */
    public int gapCooldown;

    public CanopyTrouble pendingTrouble = CanopyTrouble.NONE;
    public boolean mainCutAway;
    /** Height above the surface, server computed. */
    public double heightAboveGround = Double.NaN;
    /** Safe deployment height. */
    public double safeDeployHeight = Double.NaN;
    public final DeployAltitudePredictor predictor = new DeployAltitudePredictor();

    // Stats for the landing card.
    public double exitY;
    public double maxSpeed;
    public double distance;
    public double lastX;
    public double lastZ;
    public double groundVerticalSpeed;
    /** Horizontal speed at touchdown, for the landing card. */
    public double groundSpeed;
    public LandingGrade lastGrade;
    public long lastLandingTick;

    /** Slot the wing was deployed from; may differ from {@link #slot}. */
    public CanopySlot deployedSlot = CanopySlot.NONE;

    public long lastStateTick;
    /** Game time of the last server-simulated flight tick. */
    public long lastFlightTick = Long.MIN_VALUE;
    /** Game time of the last accepted balloon jump. */
    public long balloonJumpTick = Long.MIN_VALUE;
    /** Game time of the last canopy collision handled, for its cooldown. */
    public long lastCollisionTick = Long.MIN_VALUE;
    public int violationTicks;
    public double wearAccumulator;
    public double serverPrevX;
    public double serverPrevY;
    public double serverPrevZ;
    public double serverPrevHorizontalSpeed;
    /**
     * Fixed buffers; recentMotion holds five groups of three values.
     */
    public final double[] observedSink = new double[4];
    public final double[] recentMotion = new double[5 * 3];
    public double speedAllowance;
    public int proximityTicks;
    /** Base height for the thermal-altitude cap. */
    public double thermalBaseY = Double.NaN;
    public int thermalLostTicks;

    /**
     * Clears the per-flight fields listed here and calls state.resetDeployment(). Several fields
     * keep their values across flights: airTicks, exitY, the touchdown figures, lastGrade, the
     * game-time stamps including the collision cooldown, the serverPrev fields, violationTicks and
     * the thermal fields.
     */
    public void resetFlight() {
        mode = FlightMode.NONE;
        slot = CanopySlot.NONE;
        wing = null;
        wingId = null;
        ticksInMode = 0;
        flightTicks = 0;
        brake = 0;
        riser = 0;
        cutawayHoldTicks = 0;
        mainCutAway = false;
        groundHandling = false;
        takeoffTicks = 1000;
        riserLocked = false;
        bigEars = false;
        pendingTrouble = CanopyTrouble.NONE;
        deployedSlot = CanopySlot.NONE;
        maxSpeed = 0;
        distance = 0;
        freefallTicks = 0;
        flownWingsuit = false;
        serverMaxSpeed = 0;
        proximityScore = 0;
        proximityGain = 0;
        gapCooldown = 0;
        speedAllowance = 0;
        state.resetDeployment();
        state.bank = 0;
        state.control = 0;
        state.dragControl = 0;
        state.track = 0;
        state.headDown = 0;
        state.stalled = false;
        state.stallTime = 0;
        state.flareBoost = 0;
    }

    /** Total speed, the length of the velocity vector. */
    public double speed() {
        return state.velocity.length();
    }

    /** Fixed physics step for non-entity flight models, seconds. */
    public static double tickSeconds() {
        // One game tick at 20 ticks per second.
        return FlightModel.DT;
    }
}
