/*
 * Drives the rigging table's pack, repair, dye and pattern buttons on menus built straight in
 * code, with no table placed in the level. Each case puts a stack in the gear slot, clicks a
 * button and then reads the same stack object, so the asserts expect the menu to change the stack
 * in place. clickMenuButton returning false stands for "nothing changed", and then materials must
 * stay where they are.
 */
package com.yourname.updraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.gear.CanopyPattern;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The rigging table's four jobs, through its menu buttons. */
class RiggingTableMenuTest {
    /** Made on first use, inside the game the tests share. */
    private static ServerPlayer player;

    /**
     * Created on the first call only; every later test reuses this one player, so the shared
     * server gains a single extra player for this class.
     */
    private static ServerPlayer player() {
        if (player == null) {
            player = TestGame.SERVER.addPlayer("Rigger");
        }
        return player;
    }


    private static RiggingTableMenu table(ItemStack gear) {
        // ContainerLevelAccess.NULL ties the menu to no block position in a level; container id 1
        // is just any id for a menu never sent to a client.
        RiggingTableMenu menu = new RiggingTableMenu(1, player().getInventory(), ContainerLevelAccess.NULL);
        menu.getSlot(RiggingTableMenu.GEAR).set(gear);
        return menu;
    }

    @Test
    void packsADeployedRigAndChargesCanvasForANewMain() {
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        // Both canopies are out and the rig is wet; packing needs no canvas here because nothing
        // was cut away.
        rig.set(UpdraftComponents.RIG, RigState.MAIN_AND_RESERVE.withMain(PackState.UNPACKED, 0)
                .withReserve(PackState.UNPACKED, 0));
        rig.set(UpdraftComponents.WET, 500);
        assertTrue(table(rig).clickMenuButton(player(), RiggingTableMenu.BUTTON_PACK));
        // A full repack returns the rig exactly to the fully packed state and removes the wet
        // component.
        assertEquals(RigState.MAIN_AND_RESERVE, rig.get(UpdraftComponents.RIG));
        assertNull(rig.get(UpdraftComponents.WET));

        ItemStack base = new ItemStack(UpdraftItems.BASE_RIG);
        base.set(UpdraftComponents.RIG, RigState.MAIN_ONLY.withMain(PackState.CUT_AWAY, 0));
        RiggingTableMenu menu = table(base);
        menu.getSlot(RiggingTableMenu.MATERIAL).set(new ItemStack(UpdraftItems.RIPSTOP_CANVAS, 2));
        // Two canvas is one short of a new main, so the click changes nothing and returns false.
        assertFalse(menu.clickMenuButton(player(), RiggingTableMenu.BUTTON_PACK), "a new main costs three canvas");
        menu.getSlot(RiggingTableMenu.MATERIAL).set(new ItemStack(UpdraftItems.RIPSTOP_CANVAS, 3));
        assertTrue(menu.clickMenuButton(player(), RiggingTableMenu.BUTTON_PACK));
        assertEquals(RigState.MAIN_ONLY, base.get(UpdraftComponents.RIG));
        // All three canvas are used up, leaving the material slot empty.
        assertTrue(menu.material().isEmpty());

        ItemStack used = new ItemStack(UpdraftItems.SPORT_RIG);
        RigState cutAway = RigState.MAIN_AND_RESERVE.withMain(PackState.CUT_AWAY, 0);
        used.set(UpdraftComponents.RIG, cutAway.withReserve(PackState.UNPACKED, 0));
        RiggingTableMenu reserveOnly = table(used);
        reserveOnly.getSlot(RiggingTableMenu.MATERIAL).set(new ItemStack(UpdraftItems.RIPSTOP_CANVAS, 2));
        // The reserve needs no canvas, so the click still counts even though the main cannot be
        // replaced.
        assertTrue(reserveOnly.clickMenuButton(player(), RiggingTableMenu.BUTTON_PACK), "the reserve is repacked");
        // The main stays cut away and the two canvas are left unspent.
        assertEquals(cutAway, used.get(UpdraftComponents.RIG), "too little canvas for a new main");
        assertEquals(2, reserveOnly.material().getCount());
    }

    @Test
    void repairsAQuarterPerCanvas() {
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        rig.setDamageValue(300);
        RiggingTableMenu menu = table(rig);
        menu.getSlot(RiggingTableMenu.MATERIAL).set(new ItemStack(UpdraftItems.RIPSTOP_CANVAS, 2));
        assertTrue(menu.clickMenuButton(player(), RiggingTableMenu.BUTTON_REPAIR));
        // 300 damage less 105 for one canvas; if 105 is a quarter, the expected durability is 420.
        // Only one of the two canvas is used.
        assertEquals(300 - 105, rig.getDamageValue());
        assertEquals(1, menu.material().getCount());
    }

    @Test
    void dyesAndChangesThePattern() {
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        RiggingTableMenu menu = table(rig);
        menu.getSlot(RiggingTableMenu.PRIMARY_DYE).set(new ItemStack(Items.RED_DYE, 2));
        assertTrue(menu.clickMenuButton(player(), RiggingTableMenu.BUTTON_DYE));
        assertEquals(RiggingTableMenu.rgb(DyeColor.RED), rig.get(UpdraftComponents.COLORS).primary());
        // One red dye of the two is used.
        assertEquals(1, menu.getSlot(RiggingTableMenu.PRIMARY_DYE).getItem().getCount());
        assertFalse(menu.clickMenuButton(player(), RiggingTableMenu.BUTTON_DYE), "the same colour twice is no change");

        // Pattern buttons sit one per pattern from BUTTON_PATTERN upward, offset by the pattern's
        // ordinal.
        int checker = RiggingTableMenu.BUTTON_PATTERN + CanopyPattern.CHECKER.ordinal();
        assertTrue(menu.clickMenuButton(player(), checker));
        assertEquals(CanopyPattern.CHECKER, rig.get(UpdraftComponents.COLORS).pattern());
        // Choosing the pattern already set is no change, so the second click returns false.
        assertFalse(menu.clickMenuButton(player(), checker));
    }
}
