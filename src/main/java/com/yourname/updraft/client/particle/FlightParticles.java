/*
 * Drives client particle emission each tick from the local player's flight session and from other
 * players' synced flight state. tick returns early with no player or level, or while paused.
 * Otherwise airspeed, the session velocity minus wind, gates streaks and their count and also
 * vapor, while thermal strength gates motes. Nearby players in wingsuit or freefall mode get only
 * wingtip vapor, judged from their position change over the last tick. registerProviders binds
 * each of the three particle types to a FlightParticle.Provider of matching kind.
 */
package com.yourname.updraft.client.particle;

import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.flight.FlightSync;
import com.yourname.updraft.flight.ServerFlight;
import com.yourname.updraft.registry.UpdraftParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Emits the three kinds of wind-as-particle.
 *
 * <p>Streaks are dropped <em>ahead of</em> the player along the direction of
 * travel, vapor comes off the wingtips at high speed, and motes drift around
 * the player in strong thermals.</p>
 */
public final class FlightParticles {

    /**
     * Shared random source for all spawn offsets and chances.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    private FlightParticles() {}

    public static void registerProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(UpdraftParticles.WIND_STREAK, s -> new FlightParticle.Provider(s, FlightParticle.Kind.STREAK));
        event.registerSpriteSet(UpdraftParticles.VAPOR, s -> new FlightParticle.Provider(s, FlightParticle.Kind.VAPOR));
        event.registerSpriteSet(UpdraftParticles.THERMAL_MOTE, s -> new FlightParticle.Provider(s, FlightParticle.Kind.MOTE));
    }

    /** Airspeeds (blocks/s) above which streaks and vapor appear. */
    private static final double STREAK_SPEED = 22.0;
    private static final double VAPOR_SPEED = 55.0;

    public static void tick(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        if (player == null || level == null || minecraft.isPaused()) {
            return;
        }
        ClientConfig config = ClientConfig.get();
        FlightSession s = FlightHolder.of(player);

        if (s.mode.active()) {
            // Airspeed is velocity relative to the moving air, so a player carried along with the
            // wind shows no streaks even at high ground speed.
            double ax = s.state.velocity.x - s.wind.x;
            double ay = s.state.velocity.y - s.wind.y;
            double az = s.state.velocity.z - s.wind.z;
            double airspeed = Math.sqrt(ax * ax + ay * ay + az * az);

            if (config.windStreaks && airspeed > STREAK_SPEED) {
                // Density climbs with speed.
                int count = 1 + (int) ((airspeed - STREAK_SPEED) / 12.0);
                for (int i = 0; i < count; i++) {
                    // Passes the unit air-relative direction; airspeed exceeds 22 here, so the
                    // divisor is never zero.
                    streak(level, player, ax / airspeed, ay / airspeed, az / airspeed, s);
                }
            }
            if (airspeed > VAPOR_SPEED && (s.mode == FlightMode.WINGSUIT || s.mode == FlightMode.FREEFALL)) {
                // Wind is divided by 20 to turn blocks per second into blocks per tick, the unit
                // particle velocities use.
                vapor(level, player, s.state.heading, s.wind.x / 20.0, s.wind.y / 20.0, s.wind.z / 20.0);
            }
            // Motes in strong thermals.
            if (config.thermalMotes && s.wind.thermal > 0.8 && RANDOM.nextInt(3) == 0) {
                // nextInt(3) == 0 passes about one tick in three.
                mote(level, player, s);
            }
        }

        // Vapor for other fast-flying players within 64 blocks, from their synced state.
        for (Player other : level.players()) {
            // Compares squared distance with 64 squared, 4096, so no square root is needed.
            if (other == player || other.distanceToSqr(player) > 64.0 * 64.0) {
                continue;
            }
            FlightSync sync = other.getExistingDataOrNull(ServerFlight.SYNC);
            // Players with no synced data, or in any mode other than wingsuit or freefall, are
            // skipped.
            if (sync == null || !(sync.mode() == FlightMode.WINGSUIT || sync.mode() == FlightMode.FREEFALL)) {
                continue;
            }
            double dx = other.getX() - other.xo;
            double dy = other.getY() - other.yo;
            double dz = other.getZ() - other.zo;
            // Movement over one tick times 20 gives blocks per second, comparable with
            // VAPOR_SPEED; 3 blocks in a tick is 60, enough for vapor.
            double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) * 20.0;
            if (speed > VAPOR_SPEED) {
                // Zero base velocity, so remote vapor does not drift with wind.
                vapor(level, other, sync.heading(), 0.0, 0.0, 0.0);
            }
        }
    }

    /**
     * Spawns one streak on a disc around the travel direction, 2 to 8 blocks ahead; dx, dy and dz
     * must form a unit vector.
     */
    private static void streak(ClientLevel level, Player player, double dx, double dy, double dz, FlightSession s) {
        // Build two axes perpendicular to the direction of travel and spawn on a ring ahead of the player.
        double ux = -dz;
        double uy = 0.0;
        double uz = dx;
        // u is horizontal and perpendicular to travel; when travel is near vertical it shrinks
        // toward zero, so a fixed x axis is used instead.
        double length = Math.sqrt(ux * ux + uz * uz);
        if (length < 1.0e-3) {
            ux = 1.0;
            uz = 0.0;
            length = 1.0;
        }
        ux /= length;
        uz /= length;
        // v is the cross product of travel direction and u, completing a basis so the ring lies
        // across the direction of travel.
        double vx = dy * uz - dz * uy;
        double vy = dz * ux - dx * uz;
        double vz = dx * uy - dy * ux;

        double ahead = 2.0 + RANDOM.nextDouble() * 6.0;
        double angle = RANDOM.nextDouble() * Math.PI * 2.0;
        // Radius 1.2 to 3.8 blocks from the travel axis.
        double radius = 1.2 + RANDOM.nextDouble() * 2.6;
        double ox = Math.cos(angle) * radius;
        double oy = Math.sin(angle) * radius;
        double x = player.getX() + dx * ahead + ux * ox + vx * oy;
        // The 0.9 offset lifts the ring centre above the player's feet position.
        double y = player.getY() + 0.9 + dy * ahead + uy * ox + vy * oy;
        double z = player.getZ() + dz * ahead + uz * ox + vz * oy;
        // Streaks drift with the wind in blocks per tick.
        level.addParticle(UpdraftParticles.WIND_STREAK, x, y, z,
                s.wind.x / 20.0, s.wind.y / 20.0, s.wind.z / 20.0);
    }

    /**
     * heading is in radians; the horizontal right vector is taken as (-cos, -sin).
     */
    private static void vapor(ClientLevel level, Player player, double heading, double wx, double wy, double wz) {
        double rightX = -Math.cos(heading);
        double rightZ = -Math.sin(heading);
        // side takes -1 and then 1, mirroring the offset to each wingtip.
        for (int side = -1; side <= 1; side += 2) {
            // One puff at each wingtip, 0.85 to 1.0 blocks out to the side.
            double span = 0.85 + RANDOM.nextDouble() * 0.15;
            level.addParticle(UpdraftParticles.VAPOR,
                    player.getX() + rightX * span * side,
                    player.getY() + 0.35,
                    player.getZ() + rightZ * span * side,
                    wx + (RANDOM.nextDouble() - 0.5) * 0.02, wy, wz + (RANDOM.nextDouble() - 0.5) * 0.02);
        }
    }

    /**
     * Picks a point 2 to 8 blocks out horizontally and from 3.6 below to 2.4 above the player's
     * feet.
     */
    private static void mote(ClientLevel level, Player player, FlightSession s) {
        double angle = RANDOM.nextDouble() * Math.PI * 2.0;
        double radius = 2.0 + RANDOM.nextDouble() * 6.0;
        double x = player.getX() + Math.cos(angle) * radius;
        double y = player.getY() + (RANDOM.nextDouble() - 0.6) * 6.0;
        double z = player.getZ() + Math.sin(angle) * radius;
        // Rise with the thermal, drift with the mean wind.
        double rise = Mth.clamp(s.wind.thermal, 0.0, 6.0) / 20.0;
        // Thermal is clamped to 0 through 6 then converted per tick, so thermal 3 rises at 0.15
        // blocks per tick.
        level.addParticle(UpdraftParticles.THERMAL_MOTE, x, y, z, s.wind.meanX / 20.0, rise, s.wind.meanZ / 20.0);
    }
}
