package com.yourname.updraft.wind;

/**
 * Evaluates the wind at a point and moment: a mean wind that drifts over the days and turns with
 * height, gusts, thermals over sun-heated ground, lift up the windward face of hills and sink and
 * rotor behind them, and plumes over fires and lava.
 *
 * <p>The result depends only on the parameters, the terrain, the position and the time, never on
 * randomness or the clock, because the client flies with it while the server grades thermals and
 * flies balloons with its own copy. One instance per level context; it keeps scratch state, so it
 * is used from one thread.
 */
public final class WindField {
    /** The weather blend ends within this many ticks; ServerWind starts levels this far back. */
    private static final double BLEND_TICKS = 600.0;
    /** Thermal cell size, blocks; each cell holds at most one thermal. */
    private static final double CELL = 80.0;
    /** Share of cells that have a thermal. */
    private static final double THERMAL_CHANCE = 0.6;
    /** How fast rising air climbs, m/s, so a column leans downwind by mean wind times this time. */
    private static final double RISE = 3.0;
    /** Half the distance over which the ground slope along the wind is measured, blocks. */
    private static final double SLOPE_RUN = 8.0;

    // Salts so that each noise channel draws its own numbers from the one seed.
    private static final long DIRECTION = 0x1D8E4E27C47D124FL;
    private static final long SPEED = 0x3C6EF372FE94F82BL;
    private static final long VEER = 0x5BE0CD19137E2179L;
    private static final long GUST_X = 0x6A09E667F3BCC908L;
    private static final long GUST_Z = 0x510E527FADE682D1L;
    private static final long GUST_Y = 0x1F83D9ABFB41BD6BL;
    private static final long THERMALS = 0x9B05688C2B3E6C1FL;

    private final Plumes plumes = new Plumes();

    public void sample(WindParams params, TerrainProbe probe, double x, double y, double z,
            long gameTick, double partialTick, long dayTime, WindSample out) {
        clear(out);
        Climate climate = params.climate();
        if (climate == Climate.NONE || !Double.isFinite(x + y + z)) {
            return;
        }
        double t = gameTick + partialTick;
        long seed = params.seed();
        boolean overworld = climate == Climate.OVERWORLD;
        if (overworld) {
            // Day time 0 is sunrise, 6000 noon and 12000 sunset.
            out.daylight = Math.max(0.0, Math.sin(Math.PI * Math.floorMod(dayTime, 24000L) / 12000.0));
            // Subtracting as doubles cannot overflow, even from a "never" change tick.
            double blend = smooth((t - params.weatherChangeTick()) / BLEND_TICKS);
            out.rain = lerp(blend, params.weatherFrom() >= 1 ? 1 : 0, params.weatherTo() >= 1 ? 1 : 0);
            out.thunder = lerp(blend, params.weatherFrom() == 2 ? 1 : 0, params.weatherTo() == 2 ? 1 : 0);
        }
        int sea = probe.seaLevel();
        double ground = probe.surfaceY(floor(x), floor(z));
        if (Double.isNaN(ground)) {
            ground = sea;
        }
        double above = Math.max(0.0, y - ground);

        // Mean wind. The direction is where it blows to, in the heading convention: 0 towards +Z.
        double dir;
        double base;
        if (climate == Climate.END) {
            // A steady wind turning slowly round the islands.
            dir = 2.0 * Math.PI * t / 72000.0;
            base = 4.0;
        } else {
            dir = 2.0 * Math.PI * Noise.fbm1(seed ^ DIRECTION, t / 30000.0);
            base = 2.5 + 1.5 * (Noise.fbm1(seed ^ SPEED, t / 12000.0) + 1.0);
        }
        // The wind veers with height, about 25 degrees per 30 blocks, so a balloon can find another
        // direction higher or lower. The wander on top is gentle enough never to undo the veer.
        dir += 0.016 * y + 0.3 * Noise.noise3(seed ^ VEER, y / 80.0, t / 24000.0, 0.0);
        // Slower near the ground, faster aloft.
        double profile = clamp(Math.pow(Math.max(above, 1.0) / 10.0, 1.0 / 7.0), 0.6, 1.8);
        double speed = params.windStrength() * base * profile * (climate == Climate.NETHER ? 0.35 : 1.0)
                * (1.0 + 0.4 * out.rain + 0.6 * out.thunder);
        double ux = -Math.sin(dir);
        double uz = Math.cos(dir);
        double meanX = ux * speed;
        double meanZ = uz * speed;

        // Ridge lift and lee rotor, from the rise of the ground along the wind.
        double ridge = 0.0;
        double lee = 0.0;
        if (speed > 1.0E-3) {
            double upwind = probe.surfaceY(floor(x - ux * SLOPE_RUN), floor(z - uz * SLOPE_RUN));
            double downwind = probe.surfaceY(floor(x + ux * SLOPE_RUN), floor(z + uz * SLOPE_RUN));
            if (!Double.isNaN(upwind) && !Double.isNaN(downwind)) {
                double rise = downwind - upwind;
                double slope = clamp(rise / (2.0 * SLOPE_RUN), -1.5, 1.5);
                // Bigger hills lift the air higher above them.
                ridge = 0.9 * speed * slope * Math.exp(-above / (25.0 + Math.abs(rise)));
                lee = 0.7 * Math.max(0.0, -slope) * speed * Math.exp(-above / 25.0);
            }
        }
        double turbulence = params.turbulence();
        double rotor = turbulence * (lee + 0.05 * speed * Math.exp(-above / 30.0) + 1.5 * out.thunder + 0.3 * out.rain);

        // Gusts: a field that changes over a couple of seconds and a few dozen blocks.
        double gust = turbulence * (0.15 + 0.15 * out.rain + 0.3 * out.thunder) * speed + 0.6 * rotor;
        double gx = x / 32.0;
        double gz = z / 32.0;
        double gt = t / 40.0;
        double gustX = gust * Noise.noise3(seed ^ GUST_X, gx, gz, gt);
        double gustZ = gust * Noise.noise3(seed ^ GUST_Z, gx, gz, gt);
        double bump = rotor > 0.0 ? 0.5 * rotor * Noise.noise3(seed ^ GUST_Y, gx, gz, gt) : 0.0;

        double strength = params.thermalStrength();
        double thermal = 0.0;
        if (strength > 0.0 && climate != Climate.END) {
            // Overworld thermals need sun and fade in rain; the Nether's lava seas heat all the time.
            double sun = overworld ? Math.pow(out.daylight, 1.3) * (1.0 - 0.85 * out.rain) : 1.0;
            // Thermals top out at the cloud base, but always rise far enough for a long climb.
            double top = overworld ? Math.max(params.cloudY(), ground + 150.0) : sea + 70.0;
            double vertical = smooth(above / 10.0) * (1.0 - smooth((y - top + 20.0) / 20.0));
            if (sun > 0.0 && vertical > 0.0) {
                // Strong wind tears thermals apart.
                thermal = thermals(seed, probe, x - meanX * Math.min(above, 150.0) / RISE,
                        z - meanZ * Math.min(above, 150.0) / RISE, t)
                        * strength * sun * vertical / (1.0 + sq(speed / 10.0));
            }
        }

        double heat = 0.0;
        if (strength > 0.0) {
            plumes.begin(x, y, z, meanX, meanZ);
            // Plumes lean downwind, so look for their sources upwind of the sample.
            double lean = Math.min(above, 40.0) / 6.0;
            double sx = x - meanX * lean;
            double sz = z - meanZ * lean;
            for (int cx = floor(sx - 12.0) >> 4; cx <= floor(sx + 12.0) >> 4; cx++) {
                for (int cz = floor(sz - 12.0) >> 4; cz <= floor(sz + 12.0) >> 4; cz++) {
                    probe.forEachHeatSource(cx, cz, plumes);
                }
            }
            heat = plumes.heat * strength;
        }

        out.meanX = meanX;
        out.meanZ = meanZ;
        out.gustX = gustX;
        out.gustZ = gustZ;
        out.thermal = thermal;
        out.ridge = ridge;
        out.heat = heat;
        out.rotor = rotor;
        out.x = meanX + gustX;
        out.z = meanZ + gustZ;
        out.y = thermal + ridge + heat + bump;
        // Odd parameters (an infinite strength, say) must still never reach the flight model.
        if (!Double.isFinite(out.x + out.y + out.z + out.thermal + out.ridge + out.heat + out.rotor + out.gustX
                + out.gustZ)) {
            clear(out);
        }
    }

    /**
     * Lift from the thermals around a point already moved back to where its air left the
     * ground. Each cell of a jittered grid may hold one thermal of its own size and strength that
     * builds, holds for minutes and dies away, ringed by gentle sink.
     */
    private static double thermals(long seed, TerrainProbe probe, double rx, double rz, double t) {
        double sum = 0.0;
        long ix0 = (long) Math.floor(rx / CELL);
        long iz0 = (long) Math.floor(rz / CELL);
        for (long ix = ix0 - 1; ix <= ix0 + 1; ix++) {
            for (long iz = iz0 - 1; iz <= iz0 + 1; iz++) {
                long h = Noise.hash(seed ^ THERMALS, ix, iz, 0L);
                if (Noise.unit(h) >= THERMAL_CHANCE) {
                    continue;
                }
                double cx = (ix + 0.2 + 0.6 * Noise.unit(h = Noise.mix(h))) * CELL;
                double cz = (iz + 0.2 + 0.6 * Noise.unit(h = Noise.mix(h))) * CELL;
                double radius = 14.0 + 12.0 * Noise.unit(h = Noise.mix(h));
                double d2 = sq(rx - cx) + sq(rz - cz);
                if (d2 > sq(2.6 * radius)) {
                    continue;
                }
                double heating = probe.heating(floor(cx), floor(cz));
                if (Double.isNaN(heating) || heating <= 0.0) {
                    continue;
                }
                double core = 3.0 + 2.5 * Noise.unit(h = Noise.mix(h));
                double period = 6000.0 + 4000.0 * Noise.unit(h = Noise.mix(h));
                double phase = Noise.unit(Noise.mix(h)) * period;
                // Builds over the first tenth of its cycle, holds until 70 % and is gone by 80 %:
                // three minutes or more of steady lift, long enough to climb a hundred blocks.
                double c = ((t + phase) % period) / period;
                double life = smooth(c / 0.1) * (1.0 - smooth((c - 0.7) / 0.1));
                double d = Math.sqrt(d2);
                double shape = Math.exp(-d2 / sq(radius)) - 0.25 * Math.exp(-sq((d - 1.8 * radius) / (0.6 * radius)));
                sum += core * Math.pow(heating, 1.2) * life * shape;
            }
        }
        return sum;
    }

    /** Sums the plumes of heat sources over the sample; a field object so sampling allocates nothing. */
    private static final class Plumes implements TerrainProbe.HeatSourceVisitor {
        private double x;
        private double y;
        private double z;
        private double meanX;
        private double meanZ;
        private double heat;

        void begin(double x, double y, double z, double meanX, double meanZ) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.meanX = meanX;
            this.meanZ = meanZ;
            this.heat = 0.0;
        }

        @Override
        public void accept(float sx, float sy, float sz, float power, float reach, float radius) {
            double dy = y - sy;
            if (dy < -1.0 || dy > reach || reach <= 0F) {
                return;
            }
            double up = Math.max(0.0, dy);
            // The plume widens as it rises and drifts with the wind.
            double spread = radius + 0.12 * up;
            double d2 = sq(x - (sx + meanX * up / 6.0)) + sq(z - (sz + meanZ * up / 6.0));
            if (d2 > 9.0 * spread * spread) {
                return;
            }
            heat += 2.5 * power * Math.exp(-d2 / (spread * spread)) * (1.0 - up / reach);
        }
    }

    private static void clear(WindSample out) {
        out.x = 0;
        out.y = 0;
        out.z = 0;
        out.meanX = 0;
        out.meanZ = 0;
        out.gustX = 0;
        out.gustZ = 0;
        out.thermal = 0;
        out.ridge = 0;
        out.heat = 0;
        out.daylight = 0;
        out.rain = 0;
        out.thunder = 0;
        out.rotor = 0;
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }

    private static double sq(double v) {
        return v * v;
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double lerp(double t, double a, double b) {
        return a + (b - a) * t;
    }

    /** Smoothstep of {@code v} clamped to 0..1. */
    private static double smooth(double v) {
        double c = clamp(v, 0.0, 1.0);
        return c * c * (3.0 - 2.0 * c);
    }
}
