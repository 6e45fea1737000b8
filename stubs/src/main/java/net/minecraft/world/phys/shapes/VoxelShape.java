// Stand-in for Minecraft's VoxelShape: only the members Updraft calls; a union of boxes in block-local space.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.*;
import net.minecraft.world.phys.*;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public AABB bounds() {
        if (isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AABB b = boxes.get(0);
        for (AABB o : boxes) {
            b = b.minmax(o);
        }
        return b;
    }

    public double max(Direction.Axis axis) {
        return isEmpty() ? Double.NEGATIVE_INFINITY : bounds().max(axis);
    }

    public VoxelShape move(double x, double y, double z) {
        return new VoxelShape(boxes.stream().map(b -> b.move(x, y, z)).toList());
    }

    // Ray test against this shape placed at pos; null when the ray misses.
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 best = null;
        AABB hitBox = null;
        for (AABB box : boxes) {
            AABB placed = box.move(pos);
            // Minecraft returns null when the ray's squared length is below 1e-7. For the inside
            // case it tests a point a thousandth of the way along the ray and reports that point.
            // This version instead tests from itself and reports from as the hit.
            if (placed.contains(from)) {
                return new BlockHitResult(from, Direction.getNearest(from.x - to.x, from.y - to.y, from.z - to.z), pos, true);
            }
            var hit = placed.clip(from, to);
            if (hit.isPresent() && (best == null || hit.get().distanceToSqr(from) < best.distanceToSqr(from))) {
                best = hit.get();
                hitBox = placed;
            }
        }
        return best == null ? null : new BlockHitResult(best, face(hitBox, best), pos, false);
    }

    private static Direction face(AABB b, Vec3 p) {
        double e = 1.0E-7;
        if (Math.abs(p.x - b.minX) < e) return Direction.WEST;
        if (Math.abs(p.x - b.maxX) < e) return Direction.EAST;
        if (Math.abs(p.y - b.minY) < e) return Direction.DOWN;
        if (Math.abs(p.y - b.maxY) < e) return Direction.UP;
        return Math.abs(p.z - b.minZ) < e ? Direction.NORTH : Direction.SOUTH;
    }

    // How far box may move by desired along axis before touching this shape.
    public double collide(Direction.Axis axis, AABB box, double desired) {
        for (AABB s : boxes) {
            desired = collide(axis, s, box, desired);
        }
        return desired;
    }

    private static double collide(Direction.Axis axis, AABB s, AABB box, double d) {
        if (Math.abs(d) < 1.0E-7) {
            return 0.0;
        }
        for (Direction.Axis other : Direction.Axis.values()) {
            if (other != axis && (s.max(other) <= box.min(other) + 1.0E-7 || s.min(other) >= box.max(other) - 1.0E-7)) {
                return d;
            }
        }
        if (d > 0 && s.min(axis) >= box.max(axis) - 1.0E-7) {
            return Math.min(d, s.min(axis) - box.max(axis));
        }
        if (d < 0 && s.max(axis) <= box.min(axis) + 1.0E-7) {
            return Math.max(d, s.max(axis) - box.min(axis));
        }
        return d;
    }
}
