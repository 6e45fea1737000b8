// Stand-in for Minecraft's SmithingTransformRecipe: only the members Updraft calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmithingTransformRecipe implements SmithingRecipe {
    public static final MapCodec<SmithingTransformRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("template").forGetter(r -> r.template),
            Ingredient.CODEC.fieldOf("base").forGetter(r -> r.base),
            Ingredient.CODEC.fieldOf("addition").forGetter(r -> r.addition),
            ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result)
    ).apply(i, SmithingTransformRecipe::new));

    final Ingredient template;
    final Ingredient base;
    final Ingredient addition;
    final ItemStack result;

    public SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return template.test(input.template()) && base.test(input.base()) && addition.test(input.addition());
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
        // The base stack's components come along, but the result's own components are not laid
        // over them as Minecraft does, so only the result's item and count are used.
        return input.base().transmuteCopy(result.getItem(), result.getCount());
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public boolean isTemplateIngredient(ItemStack stack) { return template.test(stack); }

    @Override
    public boolean isBaseIngredient(ItemStack stack) { return base.test(stack); }

    @Override
    public boolean isAdditionIngredient(ItemStack stack) { return addition.test(stack); }

    @Override
    public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SMITHING_TRANSFORM; }
}
