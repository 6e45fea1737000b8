/*
 * Drives the shared TestGame.PLAYER and its client through whole skydives, and holds the static
 * helpers that CanopyJobsTest imports. jump resets both sides and places the pilot with one piece
 * of gear. hold presses a key mapping for a set number of ticks. shown, earned, got and serverRig
 * read the client's action bar, the pilot's advancements, the server's received lines and the
 * server-side rig. done puts the pilot back at spawn with nothing worn. Client state comes from
 * the FlightSession of CLIENT.player; most tests tick once before reading the server side.
 */
package com.yourname.updraft.flight;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.TestGame.key;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.physics.DeployPhase;
import com.yourname.updraft.physics.LandingGrade;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Skydiving as a player does it: fall, pull, fly the canopy, cut away, land or hit the ground. */
class FreefallJobsTest {

    /// Clears the last flight, gives the pilot only `gear` in `slot` and puts both sides at (x, y, 0.5),
    /// facing +z.
    static FlightSession jump(final double x, final double y, final EquipmentSlot slot, final ItemStack gear) {
        // Every key mapping is released, so no key stays held from an earlier test.
        for (KeyMapping k : TestGame.CLIENT.options.keyMappings) k.setDown(false);
        ServerFlight.clear(TestGame.PLAYER, "");
        TestGame.PLAYER.getInventory().clearContent();
        TestGame.PLAYER.setItemSlot(slot, gear);
        // Full health and an empty received list give each jump a clean start for the damage
        // checks and for got().
        TestGame.PLAYER.setHealth(20);
        TestGame.PLAYER.received().clear();
        TestGame.CLIENT.gui.setOverlayMessage(null, false);
        TestGame.placePilot(x, y);
        TestGame.ticks(1);
        TestGame.CLIENT.setScreen(null); // the death screen a fatal test leaves open
        return FlightHolder.of(TestGame.CLIENT.player);
    }

    /**
     * The key is down for exactly `ticks` ticks and is released even when `ticks` is 0.
     */
    static void hold(final KeyMapping key, final int ticks) {
        key.setDown(true);
        TestGame.ticks(ticks);
        key.setDown(false);
    }

    /// The key of the action-bar message the client shows last.
    static String shown() {
        // Assumes the last action-bar message is translatable; a plain-text message fails the
        // cast.
        return ((TranslatableContents) TestGame.CLIENT.gui.overlayMessage().getContents()).getKey();
    }

    /// Whether the pilot holds the advancement `updraft:updraft/<name>`.
    static boolean earned(final String name) {
        return TestGame.earned(TestGame.PLAYER, name);
    }

    static boolean got(final String line) {
        // A substring match against any received line, so "[actionbar] Your canopy burned!"
        // matches a longer line that contains it.
        return TestGame.PLAYER.received().stream().anyMatch(l -> l.contains(line));
    }

    static RigState serverRig() {
        // Reads the rig from the server's chest slot, not the client's copy.
        return GearLookup.rigState(TestGame.PLAYER.getItemBySlot(EquipmentSlot.CHEST));
    }

    /// Leaves the shared pilot as found: on the ground at spawn, not flying, nothing worn.
    static void done() {
        // A jump at ground level with an empty stack in the chest leaves nothing worn and nothing
        // to fly.
        jump(0.5, 65, EquipmentSlot.CHEST, ItemStack.EMPTY);
    }

    @Test
    void fallPullSteerAndLand() {
        FlightSession s = jump(300.5, 200, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        until(() -> s.mode == FlightMode.FREEFALL, 20, "a fast fall with a rig on is freefall");
        TestGame.ticks(1);
        // The server lags the client by a tick, so it is checked one tick after the client reaches
        // freefall.
        assertEquals(FlightMode.FREEFALL, FlightHolder.of(TestGame.PLAYER).mode);
        hold(key("key.updraft.deploy"), 1);
        assertEquals(FlightMode.CANOPY, s.mode);
        assertEquals(CanopySlot.MAIN, s.slot);
        TestGame.ticks(1);
        assertEquals(PackState.UNPACKED, serverRig().main());
        assertEquals(PackState.PACKED, serverRig().reserve());
        assertTrue(TestGame.PLAYER.getItemBySlot(EquipmentSlot.CHEST).getDamageValue() > 0, "a deploy wears the rig");
        until(() -> s.state.phase == DeployPhase.OPEN, 60, "the canopy opens");
        double heading = s.state.heading;
        // Thirty ticks of right input must change the heading by more than 0.3.
        hold(TestGame.CLIENT.options.keyRight, 30);
        assertTrue(Math.abs(s.state.heading - heading) > 0.3, "holding right turns the canopy");
        // lastLandingTick is taken before landing; a new value within 3 ticks of touchdown means
        // the server has graded the landing.
        long graded = s.lastLandingTick;
        until(() -> !s.mode.active(), 1200, "the pilot lands");
        assertTrue(TestGame.CLIENT.player.onGround());
        until(() -> s.lastLandingTick != graded, 3, "the server grades the landing");
        // The message key is built from the grade name, so CRASH gives
        // message.updraft.landing.crash.
        assertEquals("message.updraft.landing." + s.lastGrade.name().toLowerCase(Locale.ROOT), shown());
        assertEquals(FlightMode.NONE, FlightHolder.of(TestGame.PLAYER).mode);
        done();
    }

    @Test
    void cutAwayTheMainAndFlyTheReserve() {
        FlightSession s = jump(340.5, 220, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        TestGame.ticks(3);
        // Three ticks plus at most one more make at least four air ticks, wherever the pilot
        // started.
        until(() -> s.airTicks >= 4, 1, "four ticks in the air, wherever the last test left the pilot");
        hold(key("key.updraft.deploy"), 1);
        assertEquals(FlightMode.CANOPY, s.mode, "a pull while falling, before freefall set in, opens at once");
        // Nine held ticks leave the main flying; the ten held next release it.
        hold(key("key.updraft.cutaway"), 9);
        assertEquals(FlightMode.CANOPY, s.mode, "nine held ticks are not a cutaway yet");
        hold(key("key.updraft.cutaway"), 10);
        assertEquals(FlightMode.FREEFALL, s.mode);
        TestGame.ticks(1);
        assertEquals(PackState.CUT_AWAY, serverRig().main());
        assertEquals(FlightMode.FREEFALL, FlightHolder.of(TestGame.PLAYER).mode);
        // With the main cut away, the next deploy takes the reserve.
        hold(key("key.updraft.deploy"), 1);
        assertEquals(CanopySlot.RESERVE, s.slot);
        TestGame.ticks(1);
        assertEquals(PackState.UNPACKED, serverRig().reserve());
        assertTrue(earned("cutaway"), "a reserve after a cutaway earns the advancement");
        // Even twelve held ticks cannot cut the reserve away; the pilot stays under canopy with a
        // refusal message.
        hold(key("key.updraft.cutaway"), 12);
        assertEquals(FlightMode.CANOPY, s.mode);
        assertEquals("message.updraft.cannot_cut_reserve", shown());
        done();
    }

    @Test
    void fatalLandingIsLoggedWithItsFigures() {
        // Seven ticks after a start at y 90, a deploy is too low; health must reach 0 within 200
        // ticks.
        jump(360.5, 90, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        TestGame.ticks(7);
        hold(key("key.updraft.deploy"), 1);
        until(() -> TestGame.PLAYER.getHealth() <= 0, 200, "a canopy opened this low crashes");
        JumpLog.Entry entry = TestGame.PLAYER.getData(JumpLog.ATTACHMENT).entries().get(0);
        assertEquals(LandingGrade.CRASH.ordinal(), entry.grade());
        assertTrue(entry.maxSpeed() > 0, "the figures survive the death: " + entry);
        done();
    }

    @Test
    void roundCanopyDeploysItself() {
        FlightSession s = jump(380.5, 250, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.ROUND_PARACHUTE));
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        // It opens once below the configured 60 or the predicted safe height plus 10, whichever is higher.
        double bail = 0;
        while (s.mode == FlightMode.FREEFALL && TestGame.CLIENT.player.getY() > 66) {
            // The threshold is recomputed on every tick of freefall, so it holds the value from
            // the last tick before the opening. For example, a safe height of 55 gives 65, and the
            // opening must then come between 60 and 65.
            bail = Math.max(60, s.safeDeployHeight + 10);
            TestGame.ticks(1);
        }
        assertEquals(FlightMode.CANOPY, s.mode, "the training rig opens by itself");
        assertTrue(s.heightAboveGround < bail && s.heightAboveGround > bail - 5, s.heightAboveGround + " vs " + bail);
        TestGame.ticks(1);
        assertEquals(PackState.UNPACKED, serverRig().main());
        done();
    }

    @Test
    void unpackedRigRefusesThenTheGroundHurts() {
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        // Both containers are unpacked, so deploy can only refuse.
        rig.set(UpdraftComponents.RIG, new RigState(PackState.UNPACKED, 0, PackState.UNPACKED, 0, false));
        FlightSession s = jump(420.5, 110, EquipmentSlot.CHEST, rig);
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        hold(key("key.updraft.deploy"), 1);
        assertEquals(FlightMode.FREEFALL, s.mode);
        assertEquals("message.updraft.not_packed", shown());
        until(() -> !s.mode.active(), 200, "the ground ends the fall");
        TestGame.ticks(2);
        // Two ticks after the flight ends, the impact damage has reached the server.
        assertTrue(TestGame.PLAYER.getHealth() < 20, "an impact without a canopy hurts");
        assertEquals(FlightMode.NONE, FlightHolder.of(TestGame.PLAYER).mode);
        done();
    }

    @Test
    void longFreefallReachesTerminal() {
        // A start at y 310 leaves room for up to 200 ticks of freefall before the terminal
        // advancement.
        FlightSession s = jump(440.5, 310, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        until(() -> earned("terminal"), 200, "52 m/s of sink, as the server measures it");
        assertEquals(FlightMode.FREEFALL, s.mode);
        done();
    }
}
