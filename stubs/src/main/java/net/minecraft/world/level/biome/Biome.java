// Stand-in for Minecraft's Biome: only the members Updraft calls (a type for biome keys and tags).
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {}
}
