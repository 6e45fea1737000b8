package com.yourname.updraft.physics;

/// Small numeric helpers shared by the physics and its callers.
public final class MathUtil {

    private MathUtil() {}

    public static double clamp(final double value, final double min, final double max) {
        return value < min ? min : value > max ? max : value;
    }

    /// `a + t·(b − a)`: with a small `t` each call eases `a` a step toward `b`.
    public static double lerp(final double t, final double a, final double b) {
        return a + t * (b - a);
    }

    /// The heading (radians, Minecraft yaw) that points along the horizontal vector `(x, z)`; the
    /// inverse of forward = `(-sin h, cos h)`.
    public static double headingFromVector(final double x, final double z) {
        return Math.atan2(-x, z);
    }

    /// Ticks from `then` to `now`. A stamp of `Long.MIN_VALUE` means "never" and reads as
    /// `Long.MAX_VALUE`, so "long ago" checks pass and "recently" checks fail; a stamp from the
    /// future (the clock went back, e.g. on a level change) also reads as long ago.
    public static long ticksSince(final long now, final long then) {
        if (then == Long.MIN_VALUE || now < then) {
            return Long.MAX_VALUE;
        }
        final long d = now - then;
        return d < 0 ? Long.MAX_VALUE : d;
    }
}
