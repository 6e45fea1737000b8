// Stand-in for Minecraft's RarityFilter: only the members Updraft calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.*;

/**
 * Filters nothing; Minecraft's keeps each position with probability 1/chance.
 */
public class RarityFilter extends PlacementModifier {
    public static final MapCodec<RarityFilter> CODEC = Codec.intRange(1, Integer.MAX_VALUE).fieldOf("chance")
            .xmap(RarityFilter::new, f -> f.chance);
    private final int chance;

    private RarityFilter(int chance) {
        this.chance = chance;
    }

    public static RarityFilter onAverageOnceEvery(int chance) {
        return new RarityFilter(chance);
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.RARITY_FILTER;
    }
}
