// Stand-in for Minecraft's AdvancementRewards: only the recipes an advancement unlocks.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;

public record AdvancementRewards(List<ResourceLocation> recipes) {
    public static final Codec<AdvancementRewards> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.listOf().optionalFieldOf("recipes", List.of()).forGetter(AdvancementRewards::recipes)
    ).apply(i, AdvancementRewards::new));
    public static final AdvancementRewards EMPTY = new AdvancementRewards(List.of());

    public static class Builder {
        private final List<ResourceLocation> recipes = new ArrayList<>();

        public static Builder recipe(ResourceLocation id) { return new Builder().addRecipe(id); }

        public Builder addRecipe(ResourceLocation id) {
            recipes.add(id);
            return this;
        }

        public AdvancementRewards build() { return new AdvancementRewards(List.copyOf(recipes)); }
    }
}
