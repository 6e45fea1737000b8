// Stand-in for Minecraft's DismountHelper: only the members Updraft calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.phys.Vec3;

public class DismountHelper {
    public static boolean isBlockFloorValid(double floorHeight) { return !Double.isInfinite(floorHeight) && floorHeight < 1.0; }

    public static boolean canDismountTo(CollisionGetter level, Vec3 pos, LivingEntity passenger, Pose pose) {
        EntityDimensions size = passenger.getDimensions(pose);
        // Minecraft tests only block shapes and the world border; this calls noCollision.
        return level.noCollision(passenger, size.makeBoundingBox(pos));
    }
}
