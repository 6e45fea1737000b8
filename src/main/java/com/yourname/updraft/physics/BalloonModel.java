package com.yourname.updraft.physics;

/// Hot-air balloon physics: envelope heat against the heat that just carries the load, which
/// sets the climb, and a slow drift toward the wind. Speeds are blocks/s, heat °C above the air.
public final class BalloonModel {

    /// Hottest the envelope gets, °C.
    public static final double MAX_HEAT = 160.0;
    /// Equilibrium heat rises from this height up, as the air thins.
    private static final double SEA_LEVEL = 63.0;

    public double heat;
    public double vx;
    public double vy;
    public double vz;

    /// @param burnRate heating while the burner fires, °C/s
    /// @param coolRate share of the heat lost per second
    /// @param ventRate extra share lost per second with the vent open
    /// @param baseHeat heat that floats one occupant at sea level
    /// @param heatPerPassenger extra heat per further occupant
    /// @param heatPerBlock extra heat per block above sea level
    /// @param lift climb acceleration per °C above equilibrium, blocks/s²
    /// @param verticalDrag rate (1/s) at which the climb settles to the air's own
    /// @param windFollow rate (1/s) at which the drift settles to the wind
    /// @param groundFriction rate (1/s) at which a balloon on a surface stops sliding
    public record Tuning(double burnRate, double coolRate, double ventRate, double baseHeat,
                         double heatPerPassenger, double heatPerBlock, double lift, double verticalDrag,
                         double windFollow, double groundFriction) {
        public static final Tuning DEFAULT = new Tuning(5.0, 0.012, 0.12, 70.0, 12.0, 0.08, 0.03, 0.5, 0.4, 3.0);
    }

    /// Advances `dt` seconds at height `y` with `load` occupants. `grounded` is true while the
    /// basket rests on the ground or water.
    public void tick(final Tuning tune, final double y, final double load, final boolean burning,
                     final boolean vent, final double windX, final double windY, final double windZ,
                     final boolean grounded, final double dt) {
        if (burning) {
            heat += tune.burnRate() * dt;
        }
        heat -= heat * (tune.coolRate() + (vent ? tune.ventRate() : 0.0)) * dt;
        heat = MathUtil.clamp(heat, 0.0, MAX_HEAT);

        final double excess = heat - equilibriumHeat(tune, y, load);
        vy += (tune.lift() * excess - tune.verticalDrag() * (vy - windY)) * dt;
        if (grounded) {
            // Resting on a surface: no sinking into it, and the basket drags to a stop.
            vy = Math.max(vy, 0.0);
            final double keep = Math.max(0.0, 1.0 - tune.groundFriction() * dt);
            vx *= keep;
            vz *= keep;
        } else {
            vx += (windX - vx) * tune.windFollow() * dt;
            vz += (windZ - vz) * tune.windFollow() * dt;
        }
    }

    /// The heat at which the balloon neither climbs nor sinks: more with each occupant and with
    /// height.
    public double equilibriumHeat(final Tuning tune, final double y, final double load) {
        return tune.baseHeat() + tune.heatPerPassenger() * (Math.max(1.0, load) - 1.0)
            + tune.heatPerBlock() * Math.max(0.0, y - SEA_LEVEL);
    }
}
