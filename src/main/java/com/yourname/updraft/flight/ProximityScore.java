package com.yourname.updraft.flight;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/// Wingsuit proximity scoring: points for flying fast close to terrain.
///
/// The client's HUD and the server's logbook both score from these, so everything here reads only
/// block states and the pilot's position, never anything one side alone knows.
public final class ProximityScore {
    /// How far to look for terrain, blocks. Nothing farther scores.
    private static final int RANGE = 4;
    /// Below this speed, m/s, a pass scores nothing.
    private static final double MIN_SPEED = 20.0;

    private ProximityScore() {
    }

    /// Distance in blocks from the middle of the pilot's body to the nearest block with a collision
    /// shape, or infinity when there is none within [#RANGE].
    public static double nearestTerrain(final Level level, final Player player) {
        double cx = player.getX();
        double cy = player.getY() + player.getBbHeight() / 2.0;
        double cz = player.getZ();
        int bx = (int) Math.floor(cx);
        int by = (int) Math.floor(cy);
        int bz = (int) Math.floor(cz);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        double best = Double.POSITIVE_INFINITY;
        for (int x = bx - RANGE; x <= bx + RANGE; x++) {
            double dx = axis(cx, x);
            for (int z = bz - RANGE; z <= bz + RANGE; z++) {
                double dz = axis(cz, z);
                for (int y = by - RANGE; y <= by + RANGE; y++) {
                    double dy = axis(cy, y);
                    double d2 = dx * dx + dy * dy + dz * dz;
                    // Blocks that could not beat the best so far need no lookup.
                    if (d2 >= best * best || d2 > RANGE * RANGE) {
                        continue;
                    }
                    if (solid(level, pos.set(x, y, z))) {
                        best = Math.sqrt(d2);
                    }
                }
            }
        }
        return best;
    }

    /// Distance along one axis from `c` to the block spanning `[b, b + 1]`.
    private static double axis(final double c, final int b) {
        return c < b ? b - c : c > b + 1 ? c - (b + 1) : 0.0;
    }

    /// Points earned this tick: nothing when slow or far, growing with the speed above
    /// [#MIN_SPEED] and with the square of closeness.
    public static double tickPoints(final double speed, final double distance) {
        if (!(speed > MIN_SPEED) || !(distance < RANGE)) {
            return 0.0;
        }
        double closeness = 1.0 - Math.max(0.0, distance) / RANGE;
        return (speed - MIN_SPEED) * 0.1 * closeness * closeness;
    }

    /// Whether the pilot is threading a one-block gap: their own block is open while solid blocks
    /// flank it on both sides across the heading, or directly above and below.
    public static boolean inGap(final Level level, final Player player, final double heading) {
        double cx = player.getX();
        double cy = player.getY() + player.getBbHeight() / 2.0;
        double cz = player.getZ();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        if (solid(level, at(pos, cx, cy, cz))) {
            return false;
        }
        // The pilot's right, in the flight controller's heading convention.
        double rx = -Math.cos(heading);
        double rz = -Math.sin(heading);
        boolean sides = solid(level, at(pos, cx + rx, cy, cz + rz)) && solid(level, at(pos, cx - rx, cy, cz - rz));
        return sides || solid(level, at(pos, cx, cy + 1, cz)) && solid(level, at(pos, cx, cy - 1, cz));
    }

    private static BlockPos.MutableBlockPos at(final BlockPos.MutableBlockPos pos, final double x, final double y,
            final double z) {
        return pos.set((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    private static boolean solid(final Level level, final BlockPos pos) {
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
