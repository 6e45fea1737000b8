/*
 * Tests the tooltip lines the mod adds to item stacks, and the tint colours of its item icons.
 * tooltip builds the hover lines with the client's level and player and turns each line into a
 * translation key through key. key takes a translatable line's own key, follows the first sibling
 * of a composed line, and otherwise uses the plain text. Tinting is read through the client's
 * ItemColors, layer by layer.
 */
package com.yourname.updraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.CanopyPattern;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;

import java.util.List;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** J4 and J5: the lines Updraft adds to item tooltips, and its items' tinted icons. */
class TooltipJobsTest {

    /** The tooltip a player sees on hover, as translation keys (an indented control line by its key). */
    static List<String> tooltip(ItemStack stack) {
        // Uses the NORMAL tooltip flag, so only the lines a player normally sees are counted.
        return stack.getTooltipLines(Item.TooltipContext.of(TestGame.CLIENT.level), TestGame.CLIENT.player,
                TooltipFlag.NORMAL).stream().map(TooltipJobsTest::key).toList();
    }

    static String key(Component line) {
        if (line.getContents() instanceof TranslatableContents t) return t.getKey();
        // A line built from a plain indent with a translatable sibling yields the sibling's key. A
        // line with no siblings yields its literal text.
        return line.getSiblings().isEmpty() ? line.getString() : key(line.getSiblings().get(0));
    }

    @Test
    void gearTooltipsExplainStateAndControls() {
        TestGame.ticks(1);
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        rig.set(UpdraftComponents.RIG, new RigState(PackState.PACKED, 80, PackState.PACKED, 100, true));
        rig.set(UpdraftComponents.WET, 200);
        // Index 0 is the item name, so subList(1, 6) takes the five lines right under it.
        assertEquals(List.of("tooltip.updraft.rig.main_reserve", "tooltip.updraft.rig.field_packed",
                "tooltip.updraft.rig.auto_deploy", "tooltip.updraft.wet", "tooltip.updraft.hold_shift"),
                tooltip(rig).subList(1, 6), "state lines right under the name");

        // The sneak key is held down through the options and released in finally, so later tests
        // do not see it held.
        TestGame.CLIENT.options.keyShift.setDown(true);
        try {
            List<String> held = tooltip(rig);
            assertFalse(held.contains("tooltip.updraft.hold_shift"));
            assertTrue(held.containsAll(List.of("tooltip.updraft.controls.deploy", "tooltip.updraft.controls.cutaway")),
                    "holding sneak lists the controls: " + held);
        } finally {
            TestGame.CLIENT.options.keyShift.setDown(false);
        }

        assertTrue(tooltip(new ItemStack(UpdraftItems.TRACKING_SUIT)).contains("tooltip.updraft.wingsuit_no_landing"));
        ItemStack motor = new ItemStack(UpdraftItems.PARAMOTOR);
        motor.set(UpdraftComponents.FUEL, 2500);
        // This line is built with the empty context and a null player, which is enough to find the
        // fuel line.
        Component fuel = motor.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                .filter(l -> key(l).equals("tooltip.updraft.fuel")).findFirst().orElseThrow();
        // The 2500 of fuel shows as 2:05, which matches 2500 / 20 = 125 seconds.
        assertEquals("2:05", HudJobsTest.args(fuel)[0]);
        assertEquals("tooltip.updraft.harness_kit", tooltip(new ItemStack(UpdraftItems.HARNESS_KIT)).get(1));
        // The expected size depends on whether the current language has the part's one-liner.
        assertEquals(Language.getInstance().has("tooltip.updraft.ripstop_canvas") ? 2 : 1,
                tooltip(new ItemStack(UpdraftItems.RIPSTOP_CANVAS)).size(), "a plain part gets its one-liner if the language has it");
        // A vanilla item's tooltip keeps only its name.
        assertEquals(1, tooltip(new ItemStack(Items.PAPER)).size(), "other mods' and vanilla items are left alone");
    }

    @Test
    void gearIconsWearTheirColours() {
        TestGame.ticks(1);
        ItemColors colors = TestGame.CLIENT.getItemColors();
        // Primary 0x112233 and secondary 0x445566, used by the layer checks below.
        CanopyColors dyed = new CanopyColors(0x112233, 0x445566, CanopyPattern.SPLIT);
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        rig.set(UpdraftComponents.COLORS, dyed);
        // Each colour comes back with full alpha 0xFF. Layer 2 is not tinted and stays white.
        assertEquals(0xFF112233, colors.getColor(rig, 0));
        assertEquals(0xFF445566, colors.getColor(rig, 1), "a sport rig shows its second colour");
        assertEquals(0xFFFFFFFF, colors.getColor(rig, 2));
        ItemStack round = new ItemStack(UpdraftItems.ROUND_PARACHUTE);
        // An undyed stack uses its item's default primary colour, with full alpha added.
        assertEquals(0xFF000000 | UpdraftItems.defaultColors(UpdraftItems.ROUND_PARACHUTE).primary(), colors.getColor(round, 0),
                "an undyed item shows its own colour");
        round.set(UpdraftComponents.COLORS, dyed);
        // The round parachute ignores the dyed secondary, so its layer 1 stays white.
        assertEquals(0xFFFFFFFF, colors.getColor(round, 1), "one-colour gear leaves its second layer white");
    }
}
