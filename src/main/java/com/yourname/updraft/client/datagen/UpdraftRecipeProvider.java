/*
 * Declares every crafting and smithing recipe for the mod's materials, rigs, suits, gliders,
 * instruments, balloon parts and blocks, and writes each one to the RecipeOutput the base provider
 * supplies. Most recipes go through vanilla shaped, shapeless or smithing builders, whose unlock
 * criterion also yields an advancement that grants the recipe once the player holds the named
 * item. These triggers chain together: holding a round parachute unlocks the sport rig, which in
 * turn unlocks the base rig, swoop rig and harness kit. The harness upgrade bypasses the builders,
 * and the balloon is rebuilt through a wrapping output.
 */
package com.yourname.updraft.client.datagen;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.block.UpdraftBlocks;
import com.yourname.updraft.gear.BalloonRecipe;
import com.yourname.updraft.gear.HarnessRecipe;
import com.yourname.updraft.gear.UpdraftItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SmithingTransformRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.neoforge.common.conditions.ICondition;

import org.jetbrains.annotations.Nullable;

/** The full recipe set. */
public class UpdraftRecipeProvider extends RecipeProvider {

    public UpdraftRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    /**
     * A builder save without an id takes its id from the result item, so a second recipe for the
     * same item would need its own id. The smithing, harness and balloon recipes name their ids
     * explicitly.
     */
    @Override
    public void buildRecipes(RecipeOutput output) {
        // Materials
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, UpdraftItems.RIPSTOP_CANVAS, 2)
                .requires(ItemTags.WOOL).requires(ItemTags.WOOL).requires(Items.STRING)
                .unlockedBy("has_wool", has(ItemTags.WOOL))
                .save(output);
        // Three string give two suspension lines. The canvas recipe above gives two canvas from
        // two wool of any colour plus one string. These two materials feed the rig, suit, glider
        // and balloon recipes below.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, UpdraftItems.SUSPENSION_LINE, 2)
                .requires(Items.STRING, 3)
                .unlockedBy(getHasName(Items.STRING), has(Items.STRING))
                .save(output);

        // Rigs and suits
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.ROUND_PARACHUTE)
                .pattern("CCC").pattern("L L").pattern("LHL")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .define('H', Items.LEATHER)
                .unlockedBy(getHasName(UpdraftItems.RIPSTOP_CANVAS), has(UpdraftItems.RIPSTOP_CANVAS))
                .save(output);
        // Sport rig takes five canvas, two lines, one iron ingot and one leather, and unlocks from
        // a round parachute. The round parachute takes three canvas, four lines and one leather.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.SPORT_RIG)
                .pattern("CCC").pattern("LIL").pattern("CHC")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .define('I', Items.IRON_INGOT).define('H', Items.LEATHER)
                .unlockedBy(getHasName(UpdraftItems.ROUND_PARACHUTE), has(UpdraftItems.ROUND_PARACHUTE))
                .save(output);
        // Base rig swaps the iron for gold and uses two leather. Both it and the swoop rig below
        // unlock from holding a sport rig.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.BASE_RIG)
                .pattern("CCC").pattern("LGL").pattern("HCH")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .define('G', Items.GOLD_INGOT).define('H', Items.LEATHER)
                .unlockedBy(getHasName(UpdraftItems.SPORT_RIG), has(UpdraftItems.SPORT_RIG))
                .save(output);
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.SWOOP_RIG)
                .pattern("CPC").pattern("LIL").pattern("CHC")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('P', Items.PHANTOM_MEMBRANE)
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .define('I', Items.IRON_INGOT).define('H', Items.LEATHER)
                .unlockedBy(getHasName(UpdraftItems.SPORT_RIG), has(UpdraftItems.SPORT_RIG))
                .save(output);
        // Tracking suit is six canvas around one line and unlocks from canvas. The pro suit below
        // needs five canvas and three phantom membranes, and unlocks only from holding a tracking
        // suit.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.TRACKING_SUIT)
                .pattern("CLC").pattern("C C").pattern("C C")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .unlockedBy(getHasName(UpdraftItems.RIPSTOP_CANVAS), has(UpdraftItems.RIPSTOP_CANVAS))
                .save(output);
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.PRO_SUIT)
                .pattern("CPC").pattern("PCP").pattern("C C")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('P', Items.PHANTOM_MEMBRANE)
                .unlockedBy(getHasName(UpdraftItems.TRACKING_SUIT), has(UpdraftItems.TRACKING_SUIT))
                .save(output);

        // Hang gliding
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.BAMBOO_HANG_GLIDER)
                .pattern("PPP").pattern("BSB").pattern("B B")
                .define('P', Items.PAPER).define('B', Items.BAMBOO).define('S', Items.STRING)
                .unlockedBy(getHasName(Items.BAMBOO), has(Items.BAMBOO))
                .save(output);
        // Canvas glider is three canvas over four iron ingots and one line. The breeze glider
        // keeps the same layout with breeze rods in place of iron, and unlocks from breeze rods
        // rather than canvas.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.CANVAS_HANG_GLIDER)
                .pattern("CCC").pattern("ILI").pattern("I I")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('I', Items.IRON_INGOT).define('L', UpdraftItems.SUSPENSION_LINE)
                .unlockedBy(getHasName(UpdraftItems.RIPSTOP_CANVAS), has(UpdraftItems.RIPSTOP_CANVAS))
                .save(output);
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.BREEZE_HANG_GLIDER)
                .pattern("CCC").pattern("RLR").pattern("R R")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('R', Items.BREEZE_ROD).define('L', UpdraftItems.SUSPENSION_LINE)
                .unlockedBy(getHasName(Items.BREEZE_ROD), has(Items.BREEZE_ROD))
                .save(output);

        // Paramotoring: glider plus engine, fused by smithing
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.PARAGLIDER)
                .pattern("CCC").pattern("CLC").pattern("LHL")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .define('H', Items.LEATHER)
                .unlockedBy(getHasName(UpdraftItems.SUSPENSION_LINE), has(UpdraftItems.SUSPENSION_LINE))
                .save(output);
        // The motor unit unlocks only once a paraglider is held, so the chain runs paraglider,
        // then motor unit, then the smithing step.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.MOTOR_UNIT)
                .pattern(" P ").pattern("IFI").pattern("IRI")
                .define('P', Items.PISTON).define('I', Items.IRON_INGOT)
                .define('F', Items.FURNACE).define('R', Items.REDSTONE)
                .unlockedBy(getHasName(UpdraftItems.PARAGLIDER), has(UpdraftItems.PARAGLIDER))
                .save(output);
        // Arguments are template, base and addition: the motor unit as template, the paraglider as
        // base and an iron ingot as addition, giving a paramotor. It is saved under the explicit
        // string id updraft:paramotor_smithing.
        SmithingTransformRecipeBuilder.smithing(
                        Ingredient.of(UpdraftItems.MOTOR_UNIT),
                        Ingredient.of(UpdraftItems.PARAGLIDER),
                        Ingredient.of(Items.IRON_INGOT),
                        RecipeCategory.TOOLS, UpdraftItems.PARAMOTOR)
                .unlocks(getHasName(UpdraftItems.MOTOR_UNIT), has(UpdraftItems.MOTOR_UNIT))
                .save(output, "updraft:paramotor_smithing");

        // Instruments
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.VARIOMETER)
                .pattern("KAK").pattern("RNR").pattern(" K ")
                .define('K', Items.COPPER_INGOT).define('A', Items.AMETHYST_SHARD)
                .define('R', Items.REDSTONE).define('N', Items.NOTE_BLOCK)
                .unlockedBy(getHasName(Items.AMETHYST_SHARD), has(Items.AMETHYST_SHARD))
                .save(output);
        // Harness kit takes four lines, four leather and one iron ingot.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, UpdraftItems.HARNESS_KIT)
                .pattern("LHL").pattern("HIH").pattern("LHL")
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .define('H', Items.LEATHER).define('I', Items.IRON_INGOT)
                .unlockedBy(getHasName(UpdraftItems.SPORT_RIG), has(UpdraftItems.SPORT_RIG))
                .save(output);
        // The harness upgrade is passed straight to the output as a fixed instance with a null
        // advancement. As a result no unlock advancement is written for it, and it carries no
        // conditions.
        output.accept(Updraft.id("harness_upgrade"), HarnessRecipe.INSTANCE, null);

        // Ballooning: three parts assembled into the balloon
        ShapedRecipeBuilder.shaped(RecipeCategory.TRANSPORTATION, UpdraftItems.BALLOON_ENVELOPE)
                .pattern("CCC").pattern("CWC").pattern("L L")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('W', ItemTags.WOOL)
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .unlockedBy(getHasName(UpdraftItems.RIPSTOP_CANVAS), has(UpdraftItems.RIPSTOP_CANVAS))
                .save(output);
        // The basket pattern has only two rows: five bamboo and one leather.
        ShapedRecipeBuilder.shaped(RecipeCategory.TRANSPORTATION, UpdraftItems.BALLOON_BASKET)
                .pattern("B B").pattern("BHB")
                .define('B', Items.BAMBOO).define('H', Items.LEATHER)
                .unlockedBy(getHasName(Items.BAMBOO), has(Items.BAMBOO))
                .save(output);
        ShapedRecipeBuilder.shaped(RecipeCategory.TRANSPORTATION, UpdraftItems.BALLOON_BURNER)
                .pattern("ICI").pattern(" F ")
                .define('I', Items.IRON_INGOT).define('C', Items.COPPER_INGOT)
                .define('F', Items.FLINT_AND_STEEL)
                .unlockedBy(getHasName(Items.FLINT_AND_STEEL), has(Items.FLINT_AND_STEEL))
                .save(output);
        // Re-wraps the built shapeless recipe as a BalloonRecipe.
        final RecipeOutput inner = output;
        // The balloon is first built as a plain shapeless recipe of envelope, basket and burner.
        // The wrapping output below catches it before it reaches the real output, and the explicit
        // id keeps the name hot_air_balloon.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TRANSPORTATION, UpdraftItems.HOT_AIR_BALLOON)
                .requires(UpdraftItems.BALLOON_ENVELOPE)
                .requires(UpdraftItems.BALLOON_BASKET)
                .requires(UpdraftItems.BALLOON_BURNER)
                .unlockedBy(getHasName(UpdraftItems.BALLOON_ENVELOPE), has(UpdraftItems.BALLOON_ENVELOPE))
                .save(new RecipeOutput() {
                    @Override
                    public void accept(ResourceLocation id, Recipe<?> recipe,
                                       @Nullable AdvancementHolder advancement,
                                       ICondition... conditions) {
                        // The cast holds because the shapeless builder hands a ShapelessRecipe to
                        // accept. Its group, category, result and ingredients carry over into a
                        // BalloonRecipe, and the advancement and conditions pass through
                        // unchanged.
                        ShapelessRecipe plain = (ShapelessRecipe) recipe;
                        inner.accept(id, new BalloonRecipe(plain.getGroup(), plain.category(),
                                plain.getResultItem(null), plain.getIngredients()),
                                advancement, conditions);
                    }

                    @Override
                    public Advancement.Builder advancement() {
                        // The builder asks the output for its advancement builder while saving, so
                        // delegating makes the unlock advancement match what the real output would
                        // produce.
                        return inner.advancement();
                    }
                }, Updraft.id("hot_air_balloon"));

        // Jump logbook takes a book, one canvas and a feather, and unlocks from canvas.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, UpdraftItems.JUMP_LOGBOOK)
                .requires(Items.BOOK).requires(UpdraftItems.RIPSTOP_CANVAS).requires(Items.FEATHER)
                .unlockedBy(getHasName(UpdraftItems.RIPSTOP_CANVAS), has(UpdraftItems.RIPSTOP_CANVAS))
                .save(output);
        // Altimeter is one glass pane over three copper ingots and one redstone. The variometer
        // above uses the same copper frame and adds amethyst and a note block.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, UpdraftItems.ALTIMETER)
                .pattern(" G ").pattern("KRK").pattern(" K ")
                .define('G', Items.GLASS_PANE).define('K', Items.COPPER_INGOT)
                .define('R', Items.REDSTONE)
                .unlockedBy(getHasName(Items.COPPER_INGOT), has(Items.COPPER_INGOT))
                .save(output);

        // Blocks
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, UpdraftBlocks.RIGGING_TABLE)
                .pattern("CLC").pattern("###")
                .define('C', UpdraftItems.RIPSTOP_CANVAS)
                .define('L', UpdraftItems.SUSPENSION_LINE)
                .define('#', ItemTags.PLANKS)
                .unlockedBy(getHasName(UpdraftItems.RIPSTOP_CANVAS), has(UpdraftItems.RIPSTOP_CANVAS))
                .save(output);
        // Wind sock is three iron nuggets as a pole down the left column, with red and white wool
        // across the top row.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, UpdraftBlocks.WIND_SOCK)
                .pattern("NRW").pattern("N  ").pattern("N  ")
                .define('N', Items.IRON_NUGGET)
                .define('R', Items.RED_WOOL).define('W', Items.WHITE_WOOL)
                .unlockedBy(getHasName(Items.IRON_NUGGET), has(Items.IRON_NUGGET))
                .save(output);
        // Four white, four red and one yellow carpet yield four landing targets.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, UpdraftBlocks.LANDING_TARGET, 4)
                .pattern("WRW").pattern("RYR").pattern("WRW")
                .define('W', Items.WHITE_CARPET).define('R', Items.RED_CARPET)
                .define('Y', Items.YELLOW_CARPET)
                .unlockedBy(getHasName(Items.RED_CARPET), has(Items.RED_CARPET))
                .save(output);
    }
}
