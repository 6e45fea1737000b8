/*
 * Drives the glide modes end to end through the test game's client and server. Each test places
 * the pilot with jump, presses keys through hold or the client's options, and advances ticks. It
 * then checks the client FlightSession s right after a key, and the server's record from
 * FlightHolder.of(TestGame.PLAYER) one or more ticks later, once the change has crossed over. All
 * but the second-player test end with done() from FreefallJobsTest, and each flies at its own x
 * coordinate: 300, 460, 500, 540 and 1300, with the extra player at 1400.
 */
package com.yourname.updraft.flight;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.TestGame.key;
import static com.yourname.updraft.flight.FreefallJobsTest.done;
import static com.yourname.updraft.flight.FreefallJobsTest.earned;
import static com.yourname.updraft.flight.FreefallJobsTest.hold;
import static com.yourname.updraft.flight.FreefallJobsTest.jump;
import static com.yourname.updraft.flight.FreefallJobsTest.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.gear.ParamotorItem;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.network.FlightStatePayload;
import com.yourname.updraft.physics.DeployPhase;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Wings that glide: wingsuit, hang glider, paraglider and paramotor, flown from the keys. */
class GliderJobsTest {

    @Test
    void wingsuitSpreadsTakesAWindChargeAndFolds() {
        // The pilot starts at y 300 with the tracking suit in the legs slot; the five ticks let it
        // fall before jump is held, because jump spreads the suit only while falling.
        FlightSession s = jump(300.5, 300, EquipmentSlot.LEGS, new ItemStack(UpdraftItems.TRACKING_SUIT));
        LocalPlayer c = TestGame.CLIENT.player;
        TestGame.ticks(5);
        hold(TestGame.CLIENT.options.keyJump, 1);
        assertEquals(FlightMode.WINGSUIT, s.mode, "jump while falling spreads the suit");
        TestGame.ticks(60);
        // Sixty ticks later the server still reports WINGSUIT, so the spread reached it and held.
        assertEquals(FlightMode.WINGSUIT, FlightHolder.of(TestGame.PLAYER).mode);
        assertTrue(s.state.velocity.z > 10, "the suit flies forward: " + s.state.velocity.z);

        // Two wind charges go into the server player's selected hotbar slot; the single tick lets
        // the client receive them before use.
        TestGame.PLAYER.getInventory().setItem(TestGame.PLAYER.getInventory().selected, new ItemStack(Items.WIND_CHARGE, 2));
        TestGame.ticks(1);
        double vy = s.state.velocity.y;
        TestGame.CLIENT.startUseItem();
        // The first use adds exactly 5 to the vertical velocity read just before, within 1e-6.
        assertEquals(vy + 5, s.state.velocity.y, 1e-6, "a wind charge lifts the suit");
        TestGame.CLIENT.startUseItem();
        // A second use in the same tick leaves velocity unchanged, and one tick later the stack
        // shows 2 - 1 = 1 charge left.
        assertEquals(vy + 5, s.state.velocity.y, 1e-6, "the second charge waits out the cooldown");
        TestGame.ticks(1);
        assertEquals(1, TestGame.PLAYER.getMainHandItem().getCount(), "one charge is used up");

        // Waits until the server's ticksInMode passes 200, with 200 as the bound given to until,
        // before checking the spread_wings advancement.
        until(() -> FlightHolder.of(TestGame.PLAYER).ticksInMode > 200, 200, "a long flight");
        assertTrue(earned("spread_wings"));
        // Jump again folds the suit; the server follows a tick later, and a client y above 70
        // shows the fold happened in the air.
        hold(TestGame.CLIENT.options.keyJump, 1);
        assertEquals(FlightMode.FREEFALL, s.mode, "jump folds the suit back into freefall");
        TestGame.ticks(1);
        assertEquals(FlightMode.FREEFALL, FlightHolder.of(TestGame.PLAYER).mode);
        assertTrue(c.getY() > 70);
        done();
    }

    @Test
    void aSecondWingsuitSpellEarnsSpreadYourWings() {
        ServerPlayer other = TestGame.SERVER.addPlayer("Flier");
        other.setItemSlot(EquipmentSlot.LEGS, new ItemStack(UpdraftItems.TRACKING_SUIT));
        FlightSession claim = new FlightSession();
        // Its client spreads the suit, folds it after 100 ticks and spreads it again 110 ticks later.
        for (int i = 0; i < 420; i++) {
            // The second WINGSUIT spell runs from tick 210 to 419, 210 ticks, so it passes the 200
            // that the advancement check expects.
            claim.mode = i < 100 || i >= 210 ? FlightMode.WINGSUIT : FlightMode.FREEFALL;
            other.setPos(1400.5, 300, 0.5); // held in the air
            // Sending FlightStatePayload as that player means the server sees only the claimed
            // state, with no keys or client physics behind it.
            TestGame.sendAs(other, new FlightStatePayload(FlightSync.of(claim, 0), 0, 0, 0));
            TestGame.ticks(1);
        }
        assertTrue(TestGame.earned(other, "spread_wings"), "200 ticks into the second spell");
        // The extra player is removed so it does not stay on the shared server.
        TestGame.SERVER.getPlayerList().remove(other);
    }

    @Test
    void hangGliderLaunchesFromAJump() {
        // The hang glider is held in the main hand rather than worn, and the pilot starts at y
        // 160.
        FlightSession s = jump(460.5, 160, EquipmentSlot.MAINHAND, new ItemStack(UpdraftItems.BAMBOO_HANG_GLIDER));
        TestGame.ticks(2);
        hold(TestGame.CLIENT.options.keyJump, 1);
        assertEquals(FlightMode.GLIDER, s.mode);
        TestGame.ticks(1);
        assertEquals(FlightMode.GLIDER, FlightHolder.of(TestGame.PLAYER).mode);
        // The hang_glider advancement is checked once the server reports GLIDER.
        assertTrue(earned("hang_glider"));
        TestGame.ticks(80); // dives out of the standing start first
        double y = TestGame.CLIENT.player.getY();
        TestGame.ticks(100);
        // The drop over 100 ticks divided by 5 gives metres per second at 20 ticks a second; for
        // example, a 12-block drop gives 2.4 m/s.
        double sink = (y - TestGame.CLIENT.player.getY()) / 5;
        assertTrue(sink > 0 && sink < 5, "the glider sinks slowly: " + sink + " m/s");
        done();
    }

    @Test
    void paragliderInflatesOnTheRunAndTakesOff() {
        // Lays stone at y 99 under x 499 to 501 and z 0 to 11, a platform to stand and run on
        // before takeoff.
        for (int z = 0; z < 12; z++) {
            for (int x = 499; x <= 501; x++) {
                TestGame.SERVER.overworld().setBlock(new BlockPos(x, 99, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        FlightSession s = jump(500.5, 100, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.PARAGLIDER));
        until(() -> TestGame.CLIENT.player.onGround(), 5, "standing on the platform");
        // Deploy on the ground opens the wing in ground handling rather than in flight.
        hold(key("key.updraft.deploy"), 1);
        assertEquals(FlightMode.PARAGLIDER, s.mode);
        assertTrue(s.groundHandling);
        // Forward stays held until groundHandling clears, and the wing must then be fully OPEN.
        TestGame.CLIENT.options.keyUp.setDown(true);
        until(() -> !s.groundHandling, 120, "the full wing takes off");
        TestGame.CLIENT.options.keyUp.setDown(false);
        assertEquals(FlightMode.PARAGLIDER, s.mode);
        assertEquals(DeployPhase.OPEN, s.state.phase);
        TestGame.ticks(5);
        assertEquals(FlightMode.PARAGLIDER, FlightHolder.of(TestGame.PLAYER).mode);
        // A second deploy press with the wing open pulls big ears, and the client shows the
        // big_ears_in message key.
        hold(key("key.updraft.deploy"), 1);
        assertTrue(s.bigEars);
        assertEquals("message.updraft.big_ears_in", shown());
        done();
    }

    @Test
    void paramotorThrottleClimbsAndBurnsFuel() {
        ItemStack pack = new ItemStack(UpdraftItems.PARAMOTOR);
        // The pack gets 1000 fuel through the FUEL component before it is worn.
        pack.set(UpdraftComponents.FUEL, 1000);
        FlightSession s = jump(540.5, 200, EquipmentSlot.CHEST, pack);
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        hold(key("key.updraft.deploy"), 1);
        assertEquals(FlightMode.PARAGLIDER, s.mode, "a pack with no rig opens the wing mid-air");
        until(() -> s.state.phase == DeployPhase.OPEN, 100, "the wing opens");
        TestGame.ticks(40);
        double y = TestGame.CLIENT.player.getY();
        // Jump held for 60 ticks is full throttle; 3 seconds at 20 fuel a second leaves 1000 - 60
        // = 940, and 960 is accepted too.
        hold(TestGame.CLIENT.options.keyJump, 60);
        assertTrue(TestGame.CLIENT.player.getY() > y, "full throttle climbs");
        int fuel = ParamotorItem.fuel(TestGame.PLAYER.getItemBySlot(EquipmentSlot.CHEST));
        assertTrue(fuel == 940 || fuel == 960, "20 fuel a second of throttle: " + fuel);
        TestGame.ticks(40);
        // Forty more ticks without jump must leave fuel unchanged, and the chest slot must still
        // hold the pack.
        assertEquals(fuel, ParamotorItem.fuel(TestGame.PLAYER.getItemBySlot(EquipmentSlot.CHEST)), "idle burns nothing");
        assertFalse(TestGame.PLAYER.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        done();
    }

    @Test
    void wingsuitThreadsAGap() {
        // Stone walls at x 1299 and 1301 stand one on each side of the pilot's x 1300.5, leaving a
        // one-block gap.
        for (int x : new int[] {1299, 1301}) CanopyJobsTest.fill(x, 180, 100, 0, 80, 100, Blocks.STONE);
        FlightSession s = jump(1300.5, 250, EquipmentSlot.LEGS, new ItemStack(UpdraftItems.TRACKING_SUIT));
        TestGame.ticks(5);
        hold(TestGame.CLIENT.options.keyJump, 1);
        assertEquals(FlightMode.WINGSUIT, s.mode);
        until(() -> earned("thread_the_needle"), 200, "flying fast between two walls is a gap");
        // Once thread_the_needle is earned, the server's proximityScore must be at least 100.
        assertTrue(FlightHolder.of(TestGame.PLAYER).proximityScore >= 100, "with its bonus");
        done();
    }
}
