// Stand-in for Minecraft's SmithingTransformRecipeBuilder: only the members Updraft calls.
package net.minecraft.data.recipes;

import java.util.*;
import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;

public class SmithingTransformRecipeBuilder {
    private final Ingredient template;
    private final Ingredient base;
    private final Ingredient addition;
    private final RecipeCategory category;
    private final Item result;
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    public SmithingTransformRecipeBuilder(Ingredient template, Ingredient base, Ingredient addition,
                                          RecipeCategory category, Item result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.category = category;
        this.result = result;
    }

    public static SmithingTransformRecipeBuilder smithing(Ingredient template, Ingredient base, Ingredient addition,
                                                          RecipeCategory category, Item result) {
        return new SmithingTransformRecipeBuilder(template, base, addition, category, result);
    }

    public SmithingTransformRecipeBuilder unlocks(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void save(RecipeOutput output, String id) { save(output, ResourceLocation.parse(id)); }

    /**
     * Unlike vanilla, empty criteria are not rejected here.
     */
    public void save(RecipeOutput output, ResourceLocation id) {
        SmithingTransformRecipe recipe = new SmithingTransformRecipe(template, base, addition, new ItemStack(result));
        output.accept(id, recipe, RecipeBuilder.unlockAdvancement(output, id, category, criteria));
    }
}
