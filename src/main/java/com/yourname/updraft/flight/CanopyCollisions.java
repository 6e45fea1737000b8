/*
 * Finds mid-air collisions between pilots. tick runs over each level, collects its airborne
 * pilots, and passes them to check when there are at least two. check tests every pair within
 * range. When both canopies are open, it compares canopy centres and wraps both. When only one is
 * open, it tests whether the other pilot's body sits inside it. wrap enforces a per-canopy
 * cooldown through the session's lastCollisionTick and plays a sound. It then either sends a
 * payload to a client-driven pilot or collapses a server-simulated pilot's canopy directly.
 */
package com.yourname.updraft.flight;

import com.yourname.updraft.network.CanopyCollisionPayload;
import com.yourname.updraft.physics.DeployPhase;
import com.yourname.updraft.physics.MathUtil;
import com.yourname.updraft.registry.UpdraftSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Mid-air collisions between nearby pilots: two open canopies touching, or a
 * body flying through someone's open canopy, wraps the canopy that was hit and
 * collapses it.
 */
public final class CanopyCollisions {
    /**
     * Pair prefilter in blocks, compared squared against distanceToSqr to avoid a square root: 24
     * becomes 576.
     */
    private static final double RANGE = 24;
    /** Ticks between two tangles of the same canopy. */
    private static final long COOLDOWN_TICKS = 40;
    /** Horizontal reach, fraction of span sum, for two open canopies meeting. */
    private static final double TOUCH_FRACTION = 0.35;
    /**
     * Largest vertical gap between two canopy centres that still counts as touching.
     */
    private static final double TOUCH_HEIGHT = 1.5;

    /**
     * Horizontal reach for a body passing through a canopy, as a fraction of that canopy's span.
     */
    private static final double BODY_FRACTION = 0.45;
    /**
     * Largest vertical gap between the body point and the canopy centre.
     */
    private static final double BODY_HEIGHT = 1.2;

    private CanopyCollisions() {}

    /** Checks every level for airborne pilots close enough to collide. */
    public static void tick(MinecraftServer server) {
        // Pilots are grouped per level, because pilots in different levels can never meet.
        for (var level : server.getAllLevels()) {
            List<ServerPlayer> flying = new ArrayList<>();
            for (var player : level.players()) {
                if (airborne(FlightHolder.of(player))) flying.add(player);
            }
            // With fewer than two airborne pilots there is no pair to test.
            if (flying.size() >= 2) check(flying);
        }
    }

    /** Resolves the canopy interactions of one set of co-located pilots. */
    public static void check(List<ServerPlayer> pilots) {
        // Because j starts at i + 1, each unordered pair is visited once and no pilot is paired
        // with itself.
        for (int i = 0; i < pilots.size(); i++) {
            for (int j = i + 1; j < pilots.size(); j++) {
                var a = pilots.get(i);
                var b = pilots.get(j);
                // The level test matters because check is public and may be given pilots from
                // several levels.
                if (a.level() != b.level() || a.distanceToSqr(b) > RANGE * RANGE) continue;

                var sa = FlightHolder.of(a);
                var sb = FlightHolder.of(b);
                boolean canopyA = openCanopy(sa);
                boolean canopyB = openCanopy(sb);
                // Both open: each canopy is wrapped separately, so each is subject to its own
                // cooldown.
                if (canopyA && canopyB) {
                    if (canopiesTouch(a, sa, b, sb)) {
                        wrap(a, sa, b);
                        wrap(b, sb, a);
                    }
                } else if (canopyA && airborne(sb) && throughCanopy(b, a, sa)) {
                    wrap(a, sa, b);
                } else if (canopyB && airborne(sa) && throughCanopy(a, b, sb)) {
                    wrap(b, sb, a);
                }
            }
        }
    }

    /**
     * Freefall, wingsuit and glider always count as airborne. Canopy and paraglider count only
     * when not ground handling. Every other mode, NONE included, does not.
     */
    private static boolean airborne(FlightSession s) {
        return switch (s.mode) {
            case FREEFALL, WINGSUIT, GLIDER -> true;
            case CANOPY, PARAGLIDER -> !s.groundHandling;
            default -> false;
        };
    }

    /**
     * The non-null wing check is required because canopyCentre and the span reads dereference
     * s.wing.
     */
    private static boolean openCanopy(FlightSession s) {
        return (s.mode == FlightMode.CANOPY || s.mode == FlightMode.PARAGLIDER)
                && !s.groundHandling && s.state.phase == DeployPhase.OPEN && s.wing != null;
    }

    private static Vec3 canopyCentre(ServerPlayer pilot, FlightSession s) {
        // The centre sits 1.8 above the feet plus 85% of the line length. For example, a line
        // length of 6 gives 1.8 + 5.1 = 6.9 blocks up.
        return pilot.position().add(0, 1.8 + s.wing.visual().lineLength() * 0.85, 0);
    }

    private static boolean canopiesTouch(ServerPlayer a, FlightSession sa, ServerPlayer b, FlightSession sb) {
        Vec3 ca = canopyCentre(a, sa);
        Vec3 cb = canopyCentre(b, sb);
        // Reach grows with both spans. For example, spans of 10 and 8 give 18 × 0.35 = 6.3 blocks.
        double reach = (sa.wing.visual().span() + sb.wing.visual().span()) * TOUCH_FRACTION;
        return Math.abs(ca.y - cb.y) < TOUCH_HEIGHT && horizontal(ca, cb) < reach;
    }

    private static boolean throughCanopy(ServerPlayer body, ServerPlayer owner, FlightSession s) {
        Vec3 c = canopyCentre(owner, s);
        // The body is tested at a point 0.9 above the pilot's feet.
        Vec3 p = body.position().add(0, 0.9, 0);
        // For example, a span of 10 gives a horizontal reach of 4.5 blocks.
        return Math.abs(p.y - c.y) < BODY_HEIGHT && horizontal(p, c) < s.wing.visual().span() * BODY_FRACTION;
    }

    private static double horizontal(Vec3 a, Vec3 b) {
        double dx = a.x - b.x;
        double dz = a.z - b.z;
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static void wrap(ServerPlayer victim, FlightSession s, ServerPlayer other) {
        long now = victim.level().getGameTime();
        // The cooldown is stamped before the outcome is sent. An overlap lasting many ticks
        // therefore wraps this canopy at most once per 40 ticks.
        if (MathUtil.ticksSince(now, s.lastCollisionTick) < COOLDOWN_TICKS) return;
        s.lastCollisionTick = now;

        // Which side of the victim's lane the other body came in from.
        Vec3 toOther = other.position().subtract(victim.position());
        // The right vector comes from the heading, and the sign of its dot product with the offset
        // to the other pilot picks the side. For example, at heading 0 the right vector is (-1,
        // 0), so another pilot at dx = -3 gives 3, and side is 1.
        double rightX = -Math.cos(s.state.heading);
        double rightZ = -Math.sin(s.state.heading);
        double side = toOther.x * rightX + toOther.z * rightZ >= 0 ? 1 : -1;

        // A null player means every nearby player hears it, the victim included. The sound plays 4
        // blocks above the victim.
        victim.level().playSound(null, victim.getX(), victim.getY() + 4, victim.getZ(),
                UpdraftSounds.CANOPY_FLUTTER, victim.getSoundSource(), 1.4f, 0.6f);

        // The server does not collapse a client-driven canopy itself. It only sends the payload,
        // and only when the player is online and the connection supports the channel.
        if (SimulatedPilot.isClientAuthoritative(victim)) {
            if (ServerFlight.online(victim) && victim.connection.hasChannel(CanopyCollisionPayload.TYPE)) {
                PacketDistributor.sendToPlayer(victim,
                        new CanopyCollisionPayload(other.getGameProfile().getName(), (byte) side));
            }
        } else {
            // For a server-simulated pilot, the collapse and the chat message both happen here.
            FlightController.collapse(victim, s, false, side);
            ServerFlight.tell(victim, Component.translatable("message.updraft.canopy_collision", other.getDisplayName()));
        }
    }
}
