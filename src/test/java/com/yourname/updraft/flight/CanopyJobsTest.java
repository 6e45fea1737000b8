/*
 * Puts hazards under or around an open canopy and checks the client FlightSession and the server's
 * record: malfunctions, leaves, fire, water with wind, and another falling player. The helpers
 * build on one another: open gets the shared pilot flying an open main, canopyY estimates the
 * canopy's height above the pilot, fill places a box of blocks at that point, and snagged combines
 * all three with leaves. Each test ends with done() from FreefallJobsTest, and tests that change
 * CommonConfig restore it in a finally block.
 */
package com.yourname.updraft.flight;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.TestGame.key;
import static com.yourname.updraft.flight.FreefallJobsTest.done;
import static com.yourname.updraft.flight.FreefallJobsTest.earned;
import static com.yourname.updraft.flight.FreefallJobsTest.got;
import static com.yourname.updraft.flight.FreefallJobsTest.hold;
import static com.yourname.updraft.flight.FreefallJobsTest.jump;
import static com.yourname.updraft.flight.FreefallJobsTest.serverRig;
import static com.yourname.updraft.flight.FreefallJobsTest.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.network.FlightEventPayload;
import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployPhase;
import com.yourname.updraft.wind.ServerWind;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** What can happen under an open canopy: malfunctions, trees, fire, water, walls and other pilots. */
class CanopyJobsTest {

    /// A sport rig jump from (x, y) that is flying an open main when this returns.
    static FlightSession open(final double x, final double y, final ItemStack rig) {
        // Freefall must begin within 20 ticks; then deploy is held for one tick and the main has
        // up to 80 ticks to reach OPEN.
        FlightSession s = jump(x, y, EquipmentSlot.CHEST, rig);
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        hold(key("key.updraft.deploy"), 1);
        until(() -> s.state.phase == DeployPhase.OPEN, 80, "the canopy opens");
        return s;
    }

    /// Fills the box reaching (rx, ry, rz) blocks from (x, y, z) each way.
    static void fill(final double x, final double y, final double z, final int rx, final int ry, final int rz,
            final Block block) {
        // betweenClosed includes both corners, so the box is 2r + 1 blocks on each axis; 5, 2, 5
        // gives 11 × 5 × 11. Flag 3 makes each block change notify neighbours and clients.
        BlockPos c = BlockPos.containing(x, y, z);
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-rx, -ry, -rz), c.offset(rx, ry, rz))) {
            TestGame.SERVER.overworld().setBlock(p, block.defaultBlockState(), 3);
        }
    }

    /// A sport rig jump from (x, 200) whose open canopy is caught in leaves when this returns.
    static FlightSession snagged(final double x) {
        FlightSession s = open(x, 200, new ItemStack(UpdraftItems.SPORT_RIG));
        // The leaves are centred on the pilot's x and z at the estimated canopy height, and the
        // canopy must be caught within 10 ticks.
        fill(TestGame.CLIENT.player.getX(), canopyY(s), TestGame.CLIENT.player.getZ(), 5, 2, 5, Blocks.OAK_LEAVES);
        until(() -> s.mode == FlightMode.SNAGGED, 10, "leaves catch the canopy");
        return s;
    }

    static double canopyY(final FlightSession s) {
        // Feet y plus 1.8 plus 0.85 of the visual line length; a line length of 4 puts the canopy
        // 5.2 blocks above the feet.
        return TestGame.CLIENT.player.getY() + 1.8 + s.wing.visual().lineLength() * 0.85;
    }

    @Test
    void worstPackJobMalfunctionsOnOpening() {
        CommonConfig config = CommonConfig.get();
        CommonConfig.Preset preset = config.preset;
        // The REALISTIC preset is active only for this test and is put back in finally.
        config.preset = CommonConfig.Preset.REALISTIC;
        try {
            // About 0.43 a jump with a poor pack on a worn round rig, so twenty jumps miss one in 70 000.
            FlightSession s = null;
            // The loop stops at the first jump that shows any trouble, or after 20 jumps. Each
            // jump is 8 blocks further east (600.5, 608.5, …), so a new pilot never lands among
            // earlier blocks.
            for (int i = 0; i < 20 && (s == null || s.state.trouble == CanopyTrouble.NONE); i++) {
                ItemStack rig = new ItemStack(UpdraftItems.ROUND_PARACHUTE);
                // A packed main, no reserve and 200 damage make the poorest rig the test can
                // build.
                rig.set(UpdraftComponents.RIG, new RigState(PackState.PACKED, 0, PackState.NONE, 0, false));
                rig.setDamageValue(200);
                FlightSession f = jump(600.5 + 8 * i, 200, EquipmentSlot.CHEST, rig);
                until(() -> f.mode == FlightMode.FREEFALL, 20, "freefall");
                hold(key("key.updraft.deploy"), 1);
                // The wait ends at whichever comes first, a full opening or a malfunction; it
                // allows up to 100 ticks.
                until(() -> f.state.phase == DeployPhase.OPEN || f.state.trouble != CanopyTrouble.NONE, 100, "opening");
                s = f;
            }
            // If no jump malfunctioned, the last session still shows NONE and this assertion
            // fails.
            assertEquals(CanopyTrouble.LINE_TWIST, s.state.trouble, "a round canopy only twists");
        } finally {
            config.preset = preset;
        }
        done();
    }

    @Test
    void treeSnagsTheCanopyUntilThePilotClimbsDown() {
        FlightSession s = snagged(800.5);
        // Twenty ticks give the server time to report SNAGGED and to grant the advancement.
        TestGame.ticks(20);
        assertEquals(FlightMode.SNAGGED, FlightHolder.of(TestGame.PLAYER).mode);
        assertTrue(earned("treetop_tangle"));
        assertTrue(got("[actionbar] Your canopy is caught in the tree"));
        // The height is taken again 20 ticks later; an exact match means the pilot did not move at
        // all.
        double y = TestGame.CLIENT.player.getY();
        TestGame.ticks(20);
        assertEquals(y, TestGame.CLIENT.player.getY(), "the pilot hangs still");
        // A single tick of sneak releases the pilot and ends the flight.
        hold(TestGame.CLIENT.options.keyShift, 1);
        assertEquals(FlightMode.NONE, s.mode);
        done();
    }

    @Test
    void cuttingLooseFromATreeTakesTheCanopyAwayForOthers() {
        FlightSession s = snagged(1500.5);
        TestGame.ticks(1);
        // Ten held ticks is the shortest cutaway; nine are not enough, as FreefallJobsTest shows.
        hold(key("key.updraft.cutaway"), 10);
        assertEquals(FlightMode.NONE, s.mode);
        assertNull(TestGame.PLAYER.getExistingDataOrNull(ServerFlight.SYNC), "others no longer see the canopy");
        done();
    }

    @Test
    void fireBurnsTheCanopy() {
        FlightSession s = open(840.5, 200, new ItemStack(UpdraftItems.SPORT_RIG));
        // The same fire box as the leaves; the canopy must burn within 10 ticks, leaving the pilot
        // in freefall with the main marked cut away.
        fill(TestGame.CLIENT.player.getX(), canopyY(s), TestGame.CLIENT.player.getZ(), 5, 2, 5, Blocks.FIRE);
        until(() -> s.mode != FlightMode.CANOPY, 10, "fire takes the canopy");
        assertEquals(FlightMode.FREEFALL, s.mode);
        assertTrue(s.mainCutAway);
        TestGame.ticks(1);
        ItemStack rig = TestGame.PLAYER.getItemBySlot(EquipmentSlot.CHEST);
        assertEquals(PackState.CUT_AWAY, serverRig().main());
        // Integer arithmetic: with a maximum of 250 the damage must be at least 75.
        assertTrue(rig.getDamageValue() >= rig.getMaxDamage() * 3 / 10, "fire costs 30% of the rig");
        assertTrue(got("[actionbar] Your canopy burned!"));
        done();
    }

    @Test
    void waterLandingSoaksTheRigAndTheWindDragsIt() {
        FlightSession s = open(880.5, 140, new ItemStack(UpdraftItems.SPORT_RIG));
        LocalPlayer c = TestGame.CLIENT.player;
        // The canopy has up to 1200 ticks to sink below y 70; then a one-block-deep, 41 × 41 sheet
        // of water is laid at y 64 around the pilot.
        until(() -> c.getY() < 70, 1200, "the canopy comes down");
        fill(c.getX(), 64, c.getZ(), 20, 0, 20, Blocks.WATER);
        CommonConfig config = CommonConfig.get();
        double strength = config.windStrength;
        config.windStrength = 2; // at least 3 m/s at the water, enough to drag an open canopy
        // applyConfig is needed for the new strength to reach the server wind; finally restores
        // the value and applies it again.
        ServerWind.applyConfig(TestGame.SERVER);
        try {
            until(() -> s.mode != FlightMode.CANOPY, 100, "the canopy reaches the water");
            assertEquals(FlightMode.DRAGGED, s.mode);
            TestGame.ticks(30);
            assertEquals(FlightMode.DRAGGED, s.mode, "the wind keeps dragging the pilot through the water");
            assertEquals(3600, TestGame.PLAYER.getItemBySlot(EquipmentSlot.CHEST).get(UpdraftComponents.WET), 40, "soaked, at most one second dried");
            assertTrue(earned("wet_landing"));
            hold(key("key.updraft.cutaway"), 10);
            assertEquals(FlightMode.NONE, s.mode);
            TestGame.ticks(1);
            assertEquals(PackState.CUT_AWAY, serverRig().main());
        } finally {
            config.windStrength = strength;
            ServerWind.applyConfig(TestGame.SERVER);
        }
        done();
    }

    @Test
    void aBodyFallingThroughTheCanopyCollapsesIt() {
        ServerPlayer other = TestGame.SERVER.addPlayer("Jumper");
        other.setItemSlot(EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        FlightSession s = open(960.5, 220, new ItemStack(UpdraftItems.SPORT_RIG));
        LocalPlayer c = TestGame.CLIENT.player;
        // canopyY minus 0.9, so the other player's box sits on the estimated canopy height.
        double up = 1.8 + s.wing.visual().lineLength() * 0.85 - 0.9;
        // The other player starts 3 blocks aside, so the canopy is not hit before the server puts
        // that player in freefall.
        other.teleportTo(c.getX() + 3, c.getY() + up, c.getZ());
        TestGame.ticks(1);
        // The other jumper's client claims a freefall, as its FlightEventPayload would.
        TestGame.sendAs(other, new FlightEventPayload(FlightEvent.of(FlightEvent.Type.FREEFALL)));
        assertEquals(FlightMode.FREEFALL, FlightHolder.of(other).mode);
        // Only after the freefall is recorded is the other player set on the canopy with no
        // velocity; two ticks later the canopy is gone.
        other.setPos(c.getX(), c.getY() + up, c.getZ());
        other.setDeltaMovement(Vec3.ZERO);
        TestGame.ticks(2);
        assertEquals(FlightMode.FREEFALL, s.mode, "the wrapped canopy is gone");
        assertEquals("message.updraft.canopy_collision", shown());
        // Removes the extra player so later tests share the world with the usual pilot only.
        TestGame.SERVER.getPlayerList().remove(other);
        done();
    }
}
