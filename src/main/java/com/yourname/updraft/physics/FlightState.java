package com.yourname.updraft.physics;

/// Mutable flight state of one pilot, advanced by [FlightModel#tick].
public final class FlightState {
    /// Ground-frame velocity, m/s.
    public final MutableVec3 velocity = new MutableVec3();
    /// Blocks to move this tick, written by every model step.
    public final MutableVec3 displacement = new MutableVec3();
    /// Radians, Minecraft yaw: forward is `(-sin h, 0, cos h)`, growing when turning right.
    public double heading;
    /// Radians, positive banked to the right.
    public double bank;
    /// The model's rate-limited copy of the symmetric pull (brakes +, risers −), which sets lift.
    public double control;
    /// `control` followed with a lag; it sets drag, so a sharp pull gains lift before drag: the flare.
    public double dragControl;
    /// Freefall tracking, 0 (belly) .. 1.
    public double track;
    /// Freefall head-down dive, 0 .. 1.
    public double headDown;
    public boolean stalled;
    /// Seconds stalled without a break.
    public double stallTime;
    /// Extra lift from a quick pull on the brakes, decaying over a second or two.
    public double flareBoost;
    /// Speed through the air, m/s.
    public double airspeed;
    public DeployPhase phase = DeployPhase.NONE;
    /// Seconds in the current phase.
    public double phaseTime;
    /// How full the canopy is, 0..1.
    public double inflation;
    public CanopyTrouble trouble = CanopyTrouble.NONE;
    /// The side the trouble turns to: +1 right, -1 left.
    public double troubleSide = 1.0;
    /// Whether the wingsuit has built flying speed since it was spread.
    public boolean flownOut;
    /// Aerodynamic load in g.
    public double aeroG;

    // Model internals: bank swing rate, the opening's random draw, and the trouble's clock.
    double bankRate;
    double openingRandom;
    double troubleTime;
    int kicks;
    double lastKick;

    /// Clears the opening and any trouble; velocity, heading and the pilot's controls are kept.
    public void resetDeployment() {
        phase = DeployPhase.NONE;
        phaseTime = 0;
        inflation = 0;
        aeroG = 0;
        openingRandom = 0;
        startTrouble(CanopyTrouble.NONE, 1.0);
    }

    /// A fully open wing (gliders and paragliders fly from open).
    public void setOpen() {
        phase = DeployPhase.OPEN;
        phaseTime = 0;
        inflation = 1.0;
    }

    /// Starts `trouble` turning to `side` (+ right, − left).
    public void startTrouble(final CanopyTrouble trouble, final double side) {
        this.trouble = trouble;
        troubleSide = side < 0 ? -1.0 : 1.0;
        troubleTime = 0;
        kicks = 0;
        lastKick = 0;
    }
}
