// Stand-in for Minecraft's BiomeFilter: only the members Updraft calls; the stand-in's levels have no biomes, so every position passes.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();
    public static final MapCodec<BiomeFilter> CODEC = MapCodec.unit(INSTANCE);

    private BiomeFilter() {}

    public static BiomeFilter biome() {
        return INSTANCE;
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.BIOME_FILTER;
    }
}
