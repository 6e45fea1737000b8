package com.yourname.updraft.physics;

/// The pilot's inputs for one physics step, filled by the flight controller every tick.
public final class FlightInput {
    /// Look direction, radians (Minecraft yaw, and pitch with positive looking down).
    public double lookYaw;
    public double lookPitch;
    /// Forward key: tracking in freefall.
    public boolean forward;
    /// Motor throttle, 0 or 1; only powered wings get it.
    public double throttle;
    /// Air density relative to normal; the wing flies faster in thinner air (speeds ∝ 1/√ρ).
    public double airDensity = 1.0;
    /// Load above a bare, dry body; a heavier pilot flies faster (speeds ∝ √load).
    public double loadFactor = 1.0;
    /// Symmetric pull, -1..1: positive is brakes or pulling back, negative front risers or diving.
    public double control;
    /// Asymmetric steer, -1..1: negative is left, positive right.
    public double steer;
    /// Paraglider big ears: a steeper descent.
    public boolean bigEars;
}
