/*
 * Checks the gear rules against the one test server the tests share: rigs wearing down without
 * breaking, the paramotor burning fuel from the player's inventory, the smithing recipe that
 * harnesses a chestplate, the crafting recipe that builds a balloon, the data-pack codecs for the
 * default definitions, and which canopy cells take the secondary colour. The only test that uses
 * the player clears its inventory before relying on it, because the player is created once and
 * kept for every later call.
 */
package com.yourname.updraft.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.yourname.updraft.TestGame;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import org.junit.jupiter.api.Test;

/** Gear rules: wear, fuel, the two crafting recipes and canopy patterns. */
class GearTest {
    /** Made on first use, inside the game the tests share. */
    private static ServerPlayer player;

    /**
     * Adds one player to the shared server on the first call and returns that same player after
     * that. Nothing removes the player, so its inventory carries over from one test to the next.
     */
    private static ServerPlayer player() {
        if (player == null) {
            player = TestGame.SERVER.addPlayer("Gearhand");
        }
        return player;
    }


    @Test
    void wearStopsAtTornAndNeverBreaks() {
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        GearDamage.wear(TestGame.SERVER.overworld(), rig, 5);
        assertEquals(5, rig.getDamageValue());
        // Two wears of 10,000 each go far past the rig's durability, yet the damage ends at max
        // minus one. The stack therefore never empties; isUsable reports it as torn instead.
        GearDamage.wear(TestGame.SERVER.overworld(), rig, 10_000);
        GearDamage.wear(TestGame.SERVER.overworld(), rig, 10_000);
        assertEquals(rig.getMaxDamage() - 1, rig.getDamageValue());
        assertFalse(rig.isEmpty());
        assertFalse(GearItem.isUsable(rig));
    }

    @Test
    void paramotorRefuelsFromCarriedFuel() {
        ItemStack pack = new ItemStack(UpdraftItems.PARAMOTOR);
        player().getInventory().clearContent();
        // With an empty inventory there is nothing to burn, and takeFuel returns 0 rather than
        // failing.
        assertFalse(ParamotorItem.hasFuel(player(), pack));
        assertEquals(0, ParamotorItem.takeFuel(player()));
        player().getInventory().add(new ItemStack(Items.COAL, 2));
        assertTrue(ParamotorItem.hasFuel(player(), pack), "carried coal counts before the pack is filled");
        // Taking fuel uses one of the two coal and returns 1600, the furnace burn time of one
        // coal. That leaves a stack of one at the slot findFuel points to.
        assertEquals(1600, ParamotorItem.takeFuel(player()));
        assertEquals(1, player().getInventory().getItem(ParamotorItem.findFuel(player())).getCount());
    }

    @Test
    void harnessRecipeRigsAChestplateOnce() {
        ItemStack kit = new ItemStack(UpdraftItems.HARNESS_KIT);
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        // SmithingRecipeInput takes template, base and addition in that order, so here the kit is
        // the template, the chestplate the base and the rig the addition.
        SmithingRecipeInput input = new SmithingRecipeInput(kit, new ItemStack(Items.IRON_CHESTPLATE), rig);
        assertTrue(HarnessRecipe.INSTANCE.matches(input, TestGame.SERVER.overworld()));
        ItemStack harnessed = HarnessRecipe.INSTANCE.assemble(input, TestGame.SERVER.registryAccess());
        assertTrue(GearLookup.isHarnessed(harnessed));
        // The harnessed chestplate carries the rig's profile and colours, and it starts with both
        // main and reserve canopies packed.
        assertEquals(GearLookup.profile(rig), GearLookup.profile(harnessed));
        assertEquals(RigState.MAIN_AND_RESERVE, GearLookup.rigState(harnessed));
        assertEquals(rig.get(UpdraftComponents.COLORS), harnessed.get(UpdraftComponents.COLORS));

        // Feeding the harnessed result back in as the base gives an empty stack, so one chestplate
        // cannot carry two rigs.
        assertTrue(HarnessRecipe.INSTANCE.assemble(new SmithingRecipeInput(kit, harnessed, rig),
                TestGame.SERVER.registryAccess()).isEmpty(), "a chestplate is harnessed only once");
        // With no kit in the template slot, the recipe must not match.
        assertFalse(HarnessRecipe.INSTANCE.matches(new SmithingRecipeInput(ItemStack.EMPTY,
                new ItemStack(Items.IRON_CHESTPLATE), rig), TestGame.SERVER.overworld()));
    }

    @Test
    void balloonTakesTheEnvelopeColours() {
        // The recipe is built directly, not loaded from data. NonNullList.of takes
        // Ingredient.EMPTY as its default element and then the envelope, basket and burner
        // ingredients.
        BalloonRecipe recipe = new BalloonRecipe("", CraftingBookCategory.MISC,
                new ItemStack(UpdraftItems.HOT_AIR_BALLOON), NonNullList.of(Ingredient.EMPTY,
                Ingredient.of(UpdraftItems.BALLOON_ENVELOPE), Ingredient.of(UpdraftItems.BALLOON_BASKET),
                Ingredient.of(UpdraftItems.BALLOON_BURNER)));
        ItemStack envelope = new ItemStack(UpdraftItems.BALLOON_ENVELOPE);
        CanopyColors dyed = new CanopyColors(0x123456, 0xABCDEF, CanopyPattern.SPLIT);
        envelope.set(UpdraftComponents.COLORS, dyed);
        // CraftingInput.of fills the 2x2 grid row by row: burner top left, dyed envelope top
        // right, a gap bottom left and basket bottom right. This is not the order the ingredients
        // were listed in, yet the recipe still matches.
        CraftingInput grid = CraftingInput.of(2, 2, List.of(new ItemStack(UpdraftItems.BALLOON_BURNER),
                envelope, ItemStack.EMPTY, new ItemStack(UpdraftItems.BALLOON_BASKET)));
        assertTrue(recipe.matches(grid, TestGame.SERVER.overworld()));
        ItemStack balloon = recipe.assemble(grid, TestGame.SERVER.registryAccess());
        assertTrue(balloon.is(UpdraftItems.HOT_AIR_BALLOON));
        assertEquals(dyed, balloon.get(UpdraftComponents.COLORS));

        // A 2x1 grid holding only the envelope and the basket lacks the burner, so it must not
        // match.
        CraftingInput noBurner = CraftingInput.of(2, 1, List.of(envelope, new ItemStack(UpdraftItems.BALLOON_BASKET)));
        assertFalse(recipe.matches(noBurner, TestGame.SERVER.overworld()));
    }

    @Test
    void definitionsSurviveTheDataPackCodecs() {
        Wings.DEFAULTS.values().forEach(wing -> assertRoundTrip(WingDefinition.CODEC, wing));
        assertRoundTrip(BalloonDefinition.CODEC, Balloons.DEFAULTS.get(Balloons.HOT_AIR_BALLOON));
    }

    /**
     * Encodes the value to JSON and parses it back, and getOrThrow fails the test on an error in
     * either direction. The result must then equal the original, so the check depends on the
     * definition types' equals.
     */
    private static <T> void assertRoundTrip(Codec<T> codec, T value) {
        assertEquals(value, codec.parse(JsonOps.INSTANCE, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow())
                .getOrThrow());
    }

    @Test
    void canopyPatternsPickTheSecondaryColour() {
        // Each string reads one row of cells from left to right: P where colorOf returns the
        // primary 1, S otherwise. With 9 cells, CENTER marks only index 4, TIPS the two cells at
        // each end, and SPLIT the right-hand four.
        assertEquals("PPPPPPPPP", strip(CanopyPattern.SOLID, 0));
        assertEquals("PSPSPSPSP", strip(CanopyPattern.STRIPES, 0));
        assertEquals("PPPPSPPPP", strip(CanopyPattern.CENTER, 0));
        assertEquals("SSPPPPPSS", strip(CanopyPattern.TIPS, 0));
        assertEquals("PPPPPSSSS", strip(CanopyPattern.SPLIT, 0));
        assertEquals("PSPSPSPSP", strip(CanopyPattern.CHECKER, 0));
        // CHECKER shifts by one cell on the next row, so row 1 is the reverse of row 0.
        assertEquals("SPSPSPSPS", strip(CanopyPattern.CHECKER, 1));
        // On a 6-cell strip there is no single middle cell, so CENTER covers the middle two,
        // indices 2 and 3.
        assertEquals("PPSSPP", strip(new CanopyColors(1, 2, CanopyPattern.CENTER), 6, 0));
    }

    private static String strip(CanopyPattern pattern, int row) {
        return strip(new CanopyColors(1, 2, pattern), 9, row);
    }

    /**
     * Maps each cell to P or S by comparing it with the primary value 1. Callers always pass
     * primary 1 and secondary 2, so any value other than 1 also reads as S.
     */
    private static String strip(CanopyColors colors, int cells, int row) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < cells; i++) out.append(colors.colorOf(i, cells, row) == 1 ? 'P' : 'S');
        return out.toString();
    }
}
