// Stand-in for Minecraft's ChunkGenerator: only the members Updraft calls.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
    public abstract int getSeaLevel();
}
