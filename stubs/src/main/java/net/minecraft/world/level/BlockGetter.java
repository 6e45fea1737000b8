// Stand-in for Minecraft's BlockGetter: only the members Updraft calls.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    int getHeight();

    int getMinBuildHeight();

    default int getMaxBuildHeight() {
        return getMinBuildHeight() + getHeight();
    }

    default boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    // Marches the ray cell by cell and returns the first block or fluid shape it enters.
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 d = to.subtract(from);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        int endX = Mth.floor(to.x), endY = Mth.floor(to.y), endZ = Mth.floor(to.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / d.x;
        double tdy = sy == 0 ? Double.MAX_VALUE : sy / d.y;
        double tdz = sz == 0 ? Double.MAX_VALUE : sz / d.z;
        double tx = tdx * (sx > 0 ? 1.0 - Mth.frac(from.x) : Mth.frac(from.x));
        double ty = tdy * (sy > 0 ? 1.0 - Mth.frac(from.y) : Mth.frac(from.y));
        double tz = tdz * (sz > 0 ? 1.0 - Mth.frac(from.z) : Mth.frac(from.z));
        // One cell is visited per step; the walk ends at the last cell or once past it on every axis.
        for (int steps = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z); steps >= 0; steps--) {
            pos.set(x, y, z);
            if (!isOutsideBuildHeight(pos)) {
                BlockHitResult hit = clipCell(context, pos.immutable());
                if (hit != null) {
                    return hit;
                }
            }
            if (tx <= ty && tx <= tz) {
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(-d.x, -d.y, -d.z), BlockPos.containing(to.x, to.y, to.z));
    }

    private BlockHitResult clipCell(ClipContext context, BlockPos pos) {
        BlockState state = getBlockState(pos);
        VoxelShape blockShape = context.getBlockShape(state, this, pos);
        // Takes the block shape's hit as is, unlike Minecraft, which also clips the state's
        // interaction shape and, when that is hit nearer, gives the result that hit's face
        // direction.
        BlockHitResult block = blockShape.isEmpty() ? null : blockShape.clip(context.getFrom(), context.getTo(), pos);
        VoxelShape fluidShape = context.getFluidShape(getFluidState(pos), this, pos);
        BlockHitResult fluid = fluidShape.isEmpty() ? null : fluidShape.clip(context.getFrom(), context.getTo(), pos);
        if (block == null || fluid == null) {
            return block == null ? fluid : block;
        }
        Vec3 from = context.getFrom();
        return block.getLocation().distanceToSqr(from) <= fluid.getLocation().distanceToSqr(from) ? block : fluid;
    }

    // The height of the floor at pos: its own collision top, or the top of a tall block below.
    default double getBlockFloorHeight(BlockPos pos) {
        VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
        if (!shape.isEmpty()) {
            return shape.max(Direction.Axis.Y);
        }
        BlockPos below = pos.below();
        double belowTop = getBlockState(below).getCollisionShape(this, below).max(Direction.Axis.Y);
        return belowTop >= 1.0 ? belowTop - 1.0 : Double.NEGATIVE_INFINITY;
    }
}
