// Stand-in for Minecraft's RecipeBuilder: only the members Updraft calls.
package net.minecraft.data.recipes;

import java.util.Map;
import net.minecraft.advancements.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CraftingBookCategory;

public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion<?> criterion);
    Item getResult();
    void save(RecipeOutput output, ResourceLocation id);
    default void save(RecipeOutput output) { save(output, BuiltInRegistries.ITEM.getKey(getResult())); }
    default void save(RecipeOutput output, String id) { save(output, ResourceLocation.parse(id)); }

    static CraftingBookCategory determineBookCategory(RecipeCategory category) {
        return switch (category) {
            case BUILDING_BLOCKS -> CraftingBookCategory.BUILDING;
            case TOOLS, COMBAT -> CraftingBookCategory.EQUIPMENT;
            case REDSTONE -> CraftingBookCategory.REDSTONE;
            default -> CraftingBookCategory.MISC;
        };
    }

    // The unlock advancement recipes/<category>/<path>: any one criterion unlocks the recipe.
    static AdvancementHolder unlockAdvancement(RecipeOutput output, ResourceLocation id, RecipeCategory category,
                                               Map<String, Criterion<?>> criteria) {
        Advancement.Builder builder = output.advancement();
        criteria.forEach(builder::addCriterion);
        builder.requirements(AdvancementRequirements.anyOf(criteria.keySet()));
        return builder.build(id.withPrefix("recipes/" + category.getFolderName() + "/"));
    }
}
