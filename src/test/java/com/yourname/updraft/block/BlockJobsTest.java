/*
 * Places the mod's rigging table, wind sock and landing target in the shared overworld and drives
 * them through the real client and server. Each test uses its own spot, so blocks from one test do
 * not sit in another's way. The shared pilot and client player are separate entities, so helpers
 * move both, and every finally block returns the pilot to spawn at (0.5, 0.5) with an empty
 * inventory or chest slot. The landing test also puts back the session's last grade, which other
 * tests wait on.
 */
package com.yourname.updraft.block;

import static com.yourname.updraft.TestGame.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.client.gui.RiggingTableScreen;
import com.yourname.updraft.client.input.UpdraftKeys;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.flight.JumpLog;
import com.yourname.updraft.flight.ServerFlight;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.physics.LandingGrade;
import com.yourname.updraft.wind.WindSample;
import com.yourname.updraft.wind.Winds;


import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Jobs J45-J47: the rigging table, landing targets and the wind sock, placed in the level. */
class BlockJobsTest {

    /** Moves the client's player, and the server's copy of it, to a spot of the test's own. */
    private static void stand(double x, double z, float xRot) {
        // Both copies are moved because the client's player does not follow a server-side move by
        // itself; the tick lets the two sides agree before the next step.
        TestGame.PLAYER.moveTo(x, 65, z, 0F, xRot);
        TestGame.CLIENT.player.moveTo(x, 65, z, 0F, xRot);
        TestGame.ticks(1);
    }

    @Test
    void usingTheTableOpensItsMenuAndClosingReturnsTheGear() {
        TestGame.ticks(1);
        ServerPlayer player = TestGame.PLAYER;
        BlockPos table = new BlockPos(60, 65, -98);
        player.serverLevel().setBlock(table, UpdraftBlocks.RIGGING_TABLE.defaultBlockState(), 3);
        // Facing +z and pitched 45° down, an eye about 1.6 above y = 65 drops about 1.5 over the
        // 1.5 blocks to the table's near face at z = -98, so the crosshair lands on the table.
        stand(60.5, -99.5, 45F);
        // Hotbar slot 0, the selected slot, holds the rig the menu will take.
        player.getInventory().setItem(0, new ItemStack(UpdraftItems.SPORT_RIG));
        try {
            // A right click on the crosshair target; one tick later the server should hold the
            // table's menu and the client its screen.
            TestGame.CLIENT.startUseItem();
            TestGame.ticks(1);
            RiggingTableMenu menu = assertInstanceOf(RiggingTableMenu.class, player.containerMenu);
            assertInstanceOf(RiggingTableScreen.class, TestGame.CLIENT.screen);
            // Shift-clicks menu slot 31; the assert relies on that index being the menu's view of
            // the hotbar slot that holds the rig.
            menu.clicked(31, 0, ClickType.QUICK_MOVE, player);
            assertTrue(menu.gear().is(UpdraftItems.SPORT_RIG), "shift-click puts gear on the table");
            // Sent through the client's game mode, so the button press travels to the server like
            // a player's click and is handled on the next tick.
            TestGame.CLIENT.gameMode.handleInventoryButtonClick(menu.containerId, RiggingTableMenu.BUTTON_AUTO_DEPLOY);
            TestGame.ticks(1);
            assertTrue(GearLookup.rigState(menu.gear()).autoDeploy());
            TestGame.CLIENT.player.closeContainer();
            TestGame.ticks(1);
            assertNull(TestGame.CLIENT.screen);
            // Searches the whole inventory because the slot the returned rig lands in is not
            // fixed.
            ItemStack back = player.getInventory().items.stream()
                    .filter(stack -> stack.is(UpdraftItems.SPORT_RIG)).findFirst().orElseThrow();
            assertTrue(GearLookup.rigState(back).autoDeploy(), "the rig comes back to the inventory");
        } finally {
            // Runs even when an assert fails, so later tests find the pilot at spawn with nothing
            // carried.
            player.getInventory().clearContent();
            stand(0.5, 0.5, 0F);
        }
    }

    @Test
    void windSockTurnsDownwindOnTheClient() {
        TestGame.ticks(1);
        BlockPos pos = new BlockPos(64, 65, -98);
        // Four blocks east of the table's spot; 60 ticks give the block entity time to reach the
        // client and the sock time to turn.
        TestGame.SERVER.overworld().setBlock(pos, UpdraftBlocks.WIND_SOCK.defaultBlockState(), 3);
        TestGame.ticks(60);
        WindSockBlockEntity sock = assertInstanceOf(WindSockBlockEntity.class, TestGame.CLIENT.level.getBlockEntity(pos));
        WindSample wind = new WindSample();
        Winds.get(TestGame.CLIENT.level).sample(64.5, 66, -97.5, 0F, wind);
        // atan2(-x, z) turns the wind vector into a yaw in radians: wind toward +z gives 0 and
        // wind toward +x gives -π/2. A tolerance of 0.2 rad allows about 11°.
        assertEquals(Math.atan2(-wind.x, wind.z), sock.yaw, 0.2, "the sleeve points downwind");
        assertTrue(sock.fill > 0.1F, "fill " + sock.fill);
    }

    @Test
    void canopyLandingBesideATargetIsScoredAndLogged() {
        TestGame.ticks(1);
        ServerPlayer pilot = TestGame.PLAYER;
        Player client = TestGame.CLIENT.player;
        pilot.getInventory().clearContent();
        pilot.setItemSlot(EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        // Logbook count before the jump, so the assert below needs exactly one new entry.
        int jumps = client.getData(JumpLog.ATTACHMENT).jumps();
        for (Player p : new Player[] {pilot, client}) {
            p.teleportTo(-300.5, 160, 0.5);
            p.setDeltaMovement(Vec3.ZERO);
        }
        FlightSession s = FlightHolder.of(client);
        // Saved so the finally block can restore it.
        LandingGrade lastGrade = s.lastGrade;
        BlockPos target = null;
        try {
            until(() -> s.mode == FlightMode.FREEFALL, 40, "freefall");
            // Held for exactly one tick, like a tap.
            UpdraftKeys.DEPLOY.setDown(true);
            TestGame.ticks(1);
            UpdraftKeys.DEPLOY.setDown(false);
            until(() -> pilot.getExistingDataOrNull(ServerFlight.SYNC) != null
                    && pilot.getExistingDataOrNull(ServerFlight.SYNC).mode() == FlightMode.CANOPY, 20,
                    "J72: the server keeps the canopy state for the other players");
            // Waits until the canopy is within 2.5 blocks of the ground at y = 65.
            until(() -> client.getY() < 67.5, 1200, "the canopy comes down");
            // Lay the target where this glide meets the ground.
            Vec3 v = client.getDeltaMovement();
            // Ticks left until touchdown, height over sink rate. The 0.05 floor avoids a division
            // by zero or a negative time when the canopy is not sinking. Example: y = 67 and v.y =
            // -0.5 give t = 4, so a v.x of 0.3 puts the target 1.2 blocks ahead.
            double t = (client.getY() - 65) / Math.max(0.05, -v.y);
            target = BlockPos.containing(client.getX() + v.x * t, 65, client.getZ() + v.z * t);
            pilot.serverLevel().setBlock(target, UpdraftBlocks.LANDING_TARGET.defaultBlockState(), 3);
            until(() -> !s.mode.active(), 200, "the pilot lands");
            // Two extra ticks let the score line reach the pilot's received log.
            TestGame.ticks(2);
            assertTrue(pilot.received().stream().anyMatch(line -> line.matches("\\[chat\\] .*Pilot landed [0-9.]+ m from .*")),
                    "J46: the landing is scored in chat: " + pilot.received());
            assertNull(pilot.getExistingDataOrNull(ServerFlight.SYNC), "J72: landed pilots show no flight");
            JumpLog log = client.getData(JumpLog.ATTACHMENT);
            assertEquals(jumps + 1, log.jumps(), "J66: the jump reaches the pilot's logbook");
            assertEquals("parachute", log.entries().get(0).kind());
            // The jump began at y = 160 over ground at 65, so the logged exit height should be 95,
            // within 3.
            assertEquals(95, log.entries().get(0).exitHeight(), 3);
        } finally {
            // Only removes a target that was placed, since an earlier failure leaves target null.
            if (target != null) pilot.serverLevel().setBlock(target, Blocks.AIR.defaultBlockState(), 3);
            s.lastGrade = lastGrade; // as found: other tests wait for their own landing's grade
            pilot.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            stand(0.5, 0.5, 0F);
        }
    }
}
