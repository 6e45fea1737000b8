package com.yourname.updraft.physics;

/// The flight numbers of one wing (or of the bare body). Speeds are airspeeds in m/s.
///
/// @param kind how the wing is flown
/// @param polar its glide at trim and flat out
/// @param stallSpeed total airspeed below which the wing stalls (0: never, as on a round canopy)
/// @param thrustAccel motor push in m/s² under full throttle; 0 for unpowered wings
/// @param landingForgiveness divides the landing impact; above 1 is more lenient
/// @param opening how long each stage of the opening takes (unused by wings that never pack)
public record WingSpec(WingKind kind, Polar polar, double stallSpeed, double thrustAccel,
                       double landingForgiveness, Opening opening) {

    /// The steady glide with controls neutral.
    public Point trim() {
        return polar.trim();
    }

    /// One steady glide: horizontal airspeed and sink (positive down), m/s.
    public record Point(double speed, double sink) {
        /// Airspeed along the glide path.
        public double totalSpeed() {
            return Math.hypot(speed, sink);
        }
    }

    /// The glide with controls neutral (`trim`) and at full front risers or dive (`fast`, the top of
    /// the wing's envelope). For the body, trim is the belly fall and fast the head-down dive.
    public record Polar(Point trim, Point fast) {}

    /// Seconds spent in each opening stage: the pilot chute pulling the bag out, the bag releasing
    /// the lines, the lines stretching, and the canopy filling.
    public record Opening(double pilotChute, double bag, double lineStretch, double inflate) {
        public static final Opening NONE = new Opening(0, 0, 0, 0);
    }
}
