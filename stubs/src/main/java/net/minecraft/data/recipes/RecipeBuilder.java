// Stand-in for Minecraft's RecipeBuilder: only the members Updraft calls.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.*;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CraftingBookCategory;

public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion<?> criterion);
    Item getResult();
    void save(RecipeOutput output, ResourceLocation id);
    default void save(RecipeOutput output) { save(output, BuiltInRegistries.ITEM.getKey(getResult())); }
    /**
     * Unlike vanilla, an id equal to the result's default id is not rejected.
     */
    default void save(RecipeOutput output, String id) { save(output, ResourceLocation.parse(id)); }

    static CraftingBookCategory determineBookCategory(RecipeCategory category) {
        return switch (category) {
            case BUILDING_BLOCKS -> CraftingBookCategory.BUILDING;
            case TOOLS, COMBAT -> CraftingBookCategory.EQUIPMENT;
            case REDSTONE -> CraftingBookCategory.REDSTONE;
            default -> CraftingBookCategory.MISC;
        };
    }

    // The unlock advancement recipes/<category>/<path>: having the recipe or any one criterion unlocks it.
    static AdvancementHolder unlockAdvancement(RecipeOutput output, ResourceLocation id, RecipeCategory category,
                                               Map<String, Criterion<?>> criteria) {
        Advancement.Builder builder = output.advancement().addCriterion("has_the_recipe", RecipeUnlockedTrigger.unlocked(id))
                .rewards(AdvancementRewards.Builder.recipe(id));
        criteria.forEach(builder::addCriterion);
        List<String> names = new ArrayList<>(List.of("has_the_recipe"));
        names.addAll(criteria.keySet());
        builder.requirements(AdvancementRequirements.anyOf(names));
        return builder.build(id.withPrefix("recipes/" + category.getFolderName() + "/"));
    }
}
