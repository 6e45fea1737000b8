// Stand-in for Minecraft's LevelReader: only the members Updraft calls.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends CollisionGetter {
    // The first free y above the column's top block of the given kind.
    int getHeight(Heightmap.Types type, int x, int z);

    boolean hasChunk(int chunkX, int chunkZ);

    int getSeaLevel();

    DimensionType dimensionType();

    boolean isClientSide();

    RegistryAccess registryAccess();

    // Open sky: nothing that blocks motion or holds fluid above pos.
    default boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }
}
