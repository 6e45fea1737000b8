/*
 * Turns a plain shapeless crafting recipe into a balloon recipe whose result copies the envelope's
 * colours. Both codecs reuse the vanilla shapeless codecs and rebuild each decoded recipe through
 * `of`. The serializer registers as a side effect of class loading, so calling `init` is what
 * forces that registration. At craft time `assemble` builds the normal result, then sets its
 * COLORS from the first envelope found in the grid.
 */
package com.yourname.updraft.gear;

import com.mojang.serialization.MapCodec;
import com.yourname.updraft.Updraft;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

/**
 * Envelope + basket + burner → hot-air balloon: a plain shapeless recipe whose balloon takes
 * the envelope's colours, so dyeing the envelope at the rigging table carries over.
 */
public class BalloonRecipe extends ShapelessRecipe {

    /** The recipe file is a plain shapeless body under this recipe's type. */
    public static final MapCodec<BalloonRecipe> MAP_CODEC =
            RecipeSerializer.SHAPELESS_RECIPE.codec().xmap(BalloonRecipe::of, recipe -> recipe);
    /**
     * Encoding needs no conversion, because a BalloonRecipe already is a ShapelessRecipe, so the
     * identity lambda serves the shapeless codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BalloonRecipe> STREAM_CODEC =
            RecipeSerializer.SHAPELESS_RECIPE.streamCodec().map(BalloonRecipe::of, recipe -> recipe);

    /** Registered when the class loads, like {@link HarnessRecipe#SERIALIZER}. */
    public static final RecipeSerializer<BalloonRecipe> SERIALIZER =
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, Updraft.id("balloon"),
                    new RecipeSerializer<>() {
                        @Override public MapCodec<BalloonRecipe> codec() { return MAP_CODEC; }
                        @Override public StreamCodec<RegistryFriendlyByteBuf, BalloonRecipe> streamCodec() {
                            return STREAM_CODEC;
                        }
                    });

    public BalloonRecipe(String group, CraftingBookCategory category, ItemStack result,
                         NonNullList<Ingredient> ingredients) {
        super(group, category, result, ingredients);
    }

    public static void init() { /* classload registers the serializer */ }

    private static BalloonRecipe of(ShapelessRecipe plain) {
        // Copies group, category, result and ingredients, so the rebuilt recipe keeps the file's
        // body but answers with this class's serializer.
        return new BalloonRecipe(plain.getGroup(), plain.category(), plain.getResultItem(null),
                plain.getIngredients());
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // The result from the shapeless rules is coloured afterwards; with no envelope in the grid
        // it comes back unchanged.
        ItemStack result = super.assemble(input, registries);
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            // Only the first envelope counts: one without COLORS leaves the result's own colours
            // and still ends the search.
            if (stack.is(UpdraftItems.BALLOON_ENVELOPE)) {
                CanopyColors colors = stack.get(UpdraftComponents.COLORS);
                if (colors != null) result.set(UpdraftComponents.COLORS, colors);
                break;
            }
        }
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        // Returning this serializer rather than the shapeless one makes decoded recipes encode
        // again under the balloon type.
        return SERIALIZER;
    }
}
