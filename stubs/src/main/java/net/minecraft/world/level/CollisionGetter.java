// Stand-in for Minecraft's CollisionGetter: only the members Updraft calls.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.*;

public interface CollisionGetter extends BlockGetter {
    // Shapes of entities that others collide with (boats, balloons) touching box.
    List<VoxelShape> getEntityCollisions(Entity entity, AABB box);

    /**
     * The world border is not checked here; Minecraft's version also fails an entity's box that
     * crosses the border.
     */
    default boolean noCollision(Entity entity, AABB box) {
        for (VoxelShape shape : getBlockCollisions(entity, box)) {
            for (AABB part : shape.toAabbs()) {
                if (part.intersects(box)) {
                    return false;
                }
            }
        }
        return getEntityCollisions(entity, box).isEmpty();
    }

    // Collision shapes, in world space, of the blocks around box.
    default Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        List<VoxelShape> shapes = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int y0 = Math.max(Mth.floor(box.minY - 1.0E-7) - 1, getMinBuildHeight());
        int y1 = Math.min(Mth.floor(box.maxY + 1.0E-7) + 1, getMaxBuildHeight() - 1);
        for (int x = Mth.floor(box.minX - 1.0E-7) - 1; x <= Mth.floor(box.maxX + 1.0E-7) + 1; x++) {
            for (int z = Mth.floor(box.minZ - 1.0E-7) - 1; z <= Mth.floor(box.maxZ + 1.0E-7) + 1; z++) {
                for (int y = y0; y <= y1; y++) {
                    pos.set(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos, ctx);
                    if (!shape.isEmpty()) {
                        shapes.add(shape.move(x, y, z));
                    }
                }
            }
        }
        return shapes;
    }
}
