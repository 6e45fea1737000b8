/*
 * Checks two advancements of the mod's tree for a fresh server player, so the shared pilot's
 * progress stays untouched. Holding ripstop canvas is expected to earn the root within one tick.
 * Packing an unpacked rig through a rigging table the player has opened is expected to earn
 * "rigger" at once and to leave the player's chat free of advancement lines.
 */
package com.yourname.updraft.advancement;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.block.RiggingTableMenu;
import com.yourname.updraft.block.UpdraftBlocks;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J65: the advancement tab opens with canvas, and the mod's events earn its nodes. */
class AdvancementJobsTest {

    @Test
    void canvasOpensTheTreeAndPackingAtTheTableEarnsRigger() {
        // Touching TestGame first runs its static setup, so the loader, server and client exist
        // before the extra player is added.
        TestGame.ticks(1);
        ServerPlayer player = TestGame.SERVER.addPlayer("Apprentice");
        // Stands the player about two blocks from where the table is placed, close enough to use
        // it.
        player.moveTo(-80.5, 65, 60.5, 0F, 0F);
        player.getInventory().add(new ItemStack(UpdraftItems.RIPSTOP_CANVAS));
        // The root must show up after this single tick, so whatever grants it has to run within
        // the tick after the canvas arrives.
        TestGame.ticks(1);
        assertTrue(TestGame.earned(player, "root"));
        assertFalse(TestGame.earned(player, "rigger"));

        BlockPos table = new BlockPos(-81, 65, 62);
        player.serverLevel().setBlock(table, UpdraftBlocks.RIGGING_TABLE.defaultBlockState(), 3);
        // Using the block is what opens the menu; the cast of containerMenu below throws if this
        // did not open a RiggingTableMenu.
        player.level().getBlockState(table).useWithoutItem(player.level(), player,
                new BlockHitResult(Vec3.atCenterOf(table), Direction.UP, table, false));
        ItemStack rig = new ItemStack(UpdraftItems.ROUND_PARACHUTE);
        // An unpacked main gives the pack button real work, so the click returns true and the pack
        // counts.
        rig.set(UpdraftComponents.RIG, RigState.ROUND_TRAINING.withMain(PackState.UNPACKED, 0));
        RiggingTableMenu menu = (RiggingTableMenu) player.containerMenu;
        menu.getSlot(RiggingTableMenu.GEAR).set(rig);
        assertTrue(menu.clickMenuButton(player, RiggingTableMenu.BUTTON_PACK));
        assertTrue(TestGame.earned(player, "rigger"));
        // received() records lines tagged by channel, as in "[chat]"; no "[advancement]" line
        // means the award reached the player without a chat announcement.
        assertFalse(player.received().stream().anyMatch(line -> line.startsWith("[advancement]")),
                "tasks pop a toast but stay out of chat: " + player.received());
        // Closes the menu so this player does not keep the table open for the rest of the run.
        player.closeContainer();
    }
}
