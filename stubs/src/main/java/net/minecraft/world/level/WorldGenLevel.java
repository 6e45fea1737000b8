// Stand-in for Minecraft's WorldGenLevel: only the members Updraft calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
