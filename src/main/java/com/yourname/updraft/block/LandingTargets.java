package com.yourname.updraft.block;

import com.yourname.updraft.advancement.UpdraftCriteria;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.LandingEvents;
import com.yourname.updraft.physics.LandingGrade;
import com.yourname.updraft.registry.UpdraftSounds;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Scores precision landings into chat, using the {@link UpdraftBlocks#LANDING_TARGET target
 * blocks}: on a jump that landed under a canopy or glider, the nearest target within
 * {@link #SEARCH_RADIUS} of the feet scores by distance - 100 minus 20 per block off centre -
 * with the score halved on a <b>hard</b> impact and zeroed on a <b>crash</b>. Landing at most
 * {@link #BULLSEYE} blocks off centre with a good or better impact is a bullseye.
 */
public final class LandingTargets {

    /** How far the landing may be from a target for it to count, in blocks. */
    public static final int SEARCH_RADIUS = 6;

    /** Distances at or below this (with a good or better landing) score a bullseye, in blocks. */
    public static final double BULLSEYE = 0.35;

    /** Broadcast range bubble, in blocks; practice is a local affair. */
    private static final double ANNOUNCE_RANGE = 64.0;

    /** Minimum drop below the exit height for a landing to count, in blocks. */
    private static final double MIN_DROP = 8.0;

    /** Minimum time in flight for a landing to count, in ticks. */
    private static final int MIN_FLIGHT_TICKS = 40;

    private LandingTargets() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(LandingEvents.Landed.class, event -> {
            ServerPlayer player = event.player();
            // Both checks must pass: the landing is at least 8 blocks below the exit height after
            // at least 40 ticks of flight. A short hop under a canopy scores nothing.
            boolean jump = event.session().exitY - player.getY() >= MIN_DROP
                    && event.session().flightTicks >= MIN_FLIGHT_TICKS;
            if (jump && (event.mode().underCanopy() || event.mode() == FlightMode.GLIDER)) {
                score(player, event.result().grade());
            }
        });
    }

    /** The score for landing {@code distance} blocks off centre on a {@code grade} impact. */
    public static int score(double distance, LandingGrade grade) {
        // Example: 1.5 blocks off gives 100 - 30 = 70, a hard impact gives 35, and 5 or more
        // blocks gives 0. Halving is integer division, so 65 becomes 32.
        int base = (int) Math.round(Math.max(0.0, 100.0 - 20.0 * distance));
        return grade == LandingGrade.CRASH ? 0 : grade == LandingGrade.HARD ? base / 2 : base;
    }

    private static void score(ServerPlayer player, LandingGrade grade) {
        ServerLevel level = player.serverLevel();
        BlockPos feet = player.blockPosition();
        double best = Double.MAX_VALUE;
        BlockPos bestPos = null;
        // A 13x3x13 box around the feet, so a target must be within one block vertically. Distance
        // is horizontal only, so targets in the box corners up to about 8.5 blocks away still
        // count.
        for (BlockPos pos : BlockPos.betweenClosed(feet.offset(-SEARCH_RADIUS, -1, -SEARCH_RADIUS),
                feet.offset(SEARCH_RADIUS, 1, SEARCH_RADIUS))) {
            if (!level.getBlockState(pos).is(UpdraftBlocks.LANDING_TARGET)) {
                continue;
            }
            // Measured from the centre of the target block's top face.
            double dx = player.getX() - (pos.getX() + 0.5);
            double dz = player.getZ() - (pos.getZ() + 0.5);
            double d = Math.sqrt(dx * dx + dz * dz);
            // A strict comparison keeps the first target found when two are tied.
            if (d < best) {
                best = d;
                // betweenClosed reuses one mutable position, so the best one must be copied.
                bestPos = pos.immutable();
            }
        }
        if (bestPos == null) {
            return;
        }

        int points = score(best, grade);
        // A bullseye is judged on distance and grade, not points. At 0.35 blocks the score would
        // be 93.
        boolean bullseye = best <= BULLSEYE && grade.isAtLeast(LandingGrade.GOOD);
        String distance = String.format(Locale.ROOT, "%.2f", best);
        Component message = bullseye
                ? Component.translatable("message.updraft.target.bullseye", player.getDisplayName(), distance)
                    .withStyle(ChatFormatting.GOLD)
                : Component.translatable("message.updraft.target.score",
                        player.getDisplayName(), distance, points)
                    .withStyle(ChatFormatting.YELLOW);
        for (ServerPlayer other : level.players()) {
            // Compares squared distances, 64 * 64 = 4096, and skips players that have no network
            // connection.
            if (other.connection != null && other.distanceToSqr(player) <= ANNOUNCE_RANGE * ANNOUNCE_RANGE) {
                other.sendSystemMessage(message);
            }
        }
        level.playSound(null, bestPos, UpdraftSounds.LANDING_TARGET, SoundSource.BLOCKS,
                bullseye ? 1.2f : 0.8f, bullseye ? 1.2f : 1.0f);
        if (bullseye) {
            UpdraftCriteria.trigger(player, UpdraftCriteria.BULLSEYE);
        }
    }
}
