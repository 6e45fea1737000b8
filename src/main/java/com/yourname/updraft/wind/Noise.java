package com.yourname.updraft.wind;

/**
 * Deterministic hashing and smooth value noise for the wind field. Pure functions of their
 * arguments, so the server and every client compute the same wind from the same seed.
 */
public final class Noise {
    private static final long K1 = 0x9E3779B97F4A7C15L;
    private static final long K2 = 0xC2B2AE3D27D4EB4FL;
    private static final long K3 = 0x165667B19E3779F9L;

    private Noise() {
    }

    /** A well-avalanching permutation of 64 bits (the SplitMix64 finaliser). */
    public static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    static long hash(long seed, long a, long b, long c) {
        return mix(seed ^ mix(a * K1 + b * K2 + c * K3));
    }

    /** Uniform in [0, 1). */
    static double unit(long h) {
        return (h >>> 11) * 0x1.0p-53;
    }

    private static double corner(long seed, long a, long b, long c) {
        return unit(hash(seed, a, b, c)) * 2.0 - 1.0;
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    /** Smooth value noise in [-1, 1] with one lattice cell per unit on each axis. */
    static double noise3(long seed, double x, double y, double z) {
        double fx = Math.floor(x);
        double fy = Math.floor(y);
        double fz = Math.floor(z);
        long ix = (long) fx;
        long iy = (long) fy;
        long iz = (long) fz;
        double u = fade(x - fx);
        double v = fade(y - fy);
        double w = fade(z - fz);
        double x00 = lerp(u, corner(seed, ix, iy, iz), corner(seed, ix + 1, iy, iz));
        double x10 = lerp(u, corner(seed, ix, iy + 1, iz), corner(seed, ix + 1, iy + 1, iz));
        double x01 = lerp(u, corner(seed, ix, iy, iz + 1), corner(seed, ix + 1, iy, iz + 1));
        double x11 = lerp(u, corner(seed, ix, iy + 1, iz + 1), corner(seed, ix + 1, iy + 1, iz + 1));
        return lerp(w, lerp(v, x00, x10), lerp(v, x01, x11));
    }

    /** Two octaves of noise along one axis, still within [-1, 1]. */
    static double fbm1(long seed, double t) {
        return (noise3(seed, t, 0.0, 0.0) * 2.0 + noise3(seed + 1, t * 2.03, 0.0, 0.0)) / 3.0;
    }

    private static double lerp(double t, double a, double b) {
        return a + (b - a) * t;
    }
}
