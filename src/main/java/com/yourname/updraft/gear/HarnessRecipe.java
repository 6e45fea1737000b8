/*
 * Defines a stateless smithing recipe that fits a chest rig onto a chestplate. One shared instance
 * backs both unit codecs, so every decoded recipe of this type is that same object, and the
 * serializer is registered when the class first loads. matches checks the three slots against
 * fixed ingredients, and assemble copies the chestplate, marks it harnessed and moves the rig's
 * profile, pack state and any colours onto the copy.
 */
package com.yourname.updraft.gear;

import com.mojang.serialization.MapCodec;
import com.yourname.updraft.Updraft;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Smithing Table: {@code harness kit + chestplate + rig} → a copy of that chestplate (its other
 * components kept) carrying the rig's profile and parachute state.
 */
public class HarnessRecipe implements SmithingRecipe {

    public static final HarnessRecipe INSTANCE = new HarnessRecipe();

    /**
     * A unit codec reads and writes no fields, so recipe data of this type needs nothing beyond
     * its type id.
     */
    public static final MapCodec<HarnessRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, HarnessRecipe> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    public static final RecipeSerializer<HarnessRecipe> SERIALIZER =
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, Updraft.id("harness"),
                    new RecipeSerializer<>() {
                        @Override public MapCodec<HarnessRecipe> codec() { return MAP_CODEC; }
                        @Override public StreamCodec<RegistryFriendlyByteBuf, HarnessRecipe> streamCodec() {
                            return STREAM_CODEC;
                        }
                    });

    /**
     * Calling this forces class loading, which runs the static SERIALIZER registration.
     */
    public static void init() { /* classload registers the serializer */ }

    private static Ingredient template() {
        return Ingredient.of(UpdraftItems.HARNESS_KIT);
    }

    private static Ingredient base() {
        return Ingredient.of(ItemTags.CHEST_ARMOR);
    }

    private static Ingredient addition() {
        // any chest rig
        return Ingredient.of(
                UpdraftItems.ROUND_PARACHUTE,
                UpdraftItems.SPORT_RIG, UpdraftItems.BASE_RIG, UpdraftItems.SWOOP_RIG);
    }

    /**
     * All three slots must match; an already-harnessed chestplate still matches here and is
     * rejected only in assemble.
     */
    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return template().test(input.template())
                && base().test(input.base())
                && addition().test(input.addition());
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
        ItemStack rig = input.addition();
        // The copy keeps the base's other components and holds a single item even when the base
        // slot has a stack.
        ItemStack result = input.base().copyWithCount(1);
        // The marker check runs on the copy, which carries the base's components, so a chestplate
        // can receive a rig only once.
        if (result.has(UpdraftComponents.HARNESSED)) return ItemStack.EMPTY; // already smithed
        result.set(UpdraftComponents.HARNESSED, Unit.INSTANCE);
        result.set(UpdraftComponents.GEAR, GearLookup.profile(rig));
        result.set(UpdraftComponents.RIG, GearLookup.rigState(rig));
        // Colours move only when the rig has them; otherwise the chestplate's own colours
        // component is left as copied.
        CanopyColors colors = rig.get(UpdraftComponents.COLORS);
        if (colors != null) result.set(UpdraftComponents.COLORS, colors);
        return result; // wet state not transferred
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // The real result depends on which chestplate is inserted, so the preview is a fixed iron
        // chestplate with the marker.
        ItemStack shown = new ItemStack(Items.IRON_CHESTPLATE);
        shown.set(UpdraftComponents.HARNESSED, Unit.INSTANCE);
        return shown;
    }

    /**
     * These reuse the same ingredients as matches, so slot filtering in the menu agrees with
     * recipe matching.
     */
    @Override public boolean isTemplateIngredient(ItemStack stack) { return template().test(stack); }
    @Override public boolean isBaseIngredient(ItemStack stack) { return base().test(stack); }
    @Override public boolean isAdditionIngredient(ItemStack stack) { return addition().test(stack); }

    @Override
    public RecipeSerializer<?> getSerializer() { return SERIALIZER; }
}
