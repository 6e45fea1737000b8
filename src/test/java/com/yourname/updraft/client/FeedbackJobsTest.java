/*
 * Checks the sounds, particles, view effects and messages a flight produces on the pilot's own
 * client, using HudJobsTest's helpers to dress and place the shared pilot. Each flight starts at
 * its own x so it does not meet blocks or entities left by another test. Each test ends with
 * done(), which grounds and undresses the pilot so the next test starts clean. Sounds are read
 * from what is playing now and, for one-shot sounds, from the sound manager's history after a
 * marked point.
 */
package com.yourname.updraft.client;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.TestGame.key;
import static com.yourname.updraft.client.HudJobsTest.done;
import static com.yourname.updraft.client.HudJobsTest.fly;
import static com.yourname.updraft.client.HudJobsTest.keyOf;
import static com.yourname.updraft.client.HudJobsTest.openCanopy;
import static com.yourname.updraft.client.HudJobsTest.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.client.particle.FlightParticle;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;

import java.util.function.Consumer;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** J51-J54 and J58: what a flight sounds, shows and says on the pilot's own client. */
class FeedbackJobsTest {

    /**
     * Compares the full resource location string, such as "updraft:wind".
     */
    static boolean playing(String sound) {
        return TestGame.CLIENT.getSoundManager().getPlaying().stream()
                .anyMatch(p -> p.getLocation().toString().equals(sound));
    }

    /** The camera roll the frame would use, as the renderer asks for it. */
    static float roll() {
        // Posts the camera event with yaw, pitch and roll all 0 and partial tick 1, so any roll
        // reported is what the listeners added.
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(TestGame.CLIENT.gameRenderer,
                TestGame.CLIENT.gameRenderer.getMainCamera(), 1f, 0f, 0f, 0f)).getRoll();
    }

    /**
     * Starts 220 high with a sport rig and waits up to 100 ticks for freefall above 30 of
     * airspeed.
     */
    static FlightSession fastFreefall(double x) {
        FlightSession s = fly(x, 220, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        until(() -> s.mode == FlightMode.FREEFALL && s.state.airspeed > 30, 100, "a fast freefall");
        return s;
    }

    @Test
    void flightLoopsPlayAndADeployPops() {
        fastFreefall(900.5);
        assertTrue(playing("updraft:wind"), "the rush of air plays while flying");
        // Marks the history's length so the check below only sees sounds heard after the deploy.
        int heard = TestGame.CLIENT.getSoundManager().history().size();
        tap(key("key.updraft.deploy"));
        until(() -> playing("updraft:canopy_open"), 60, "the canopy pops as it starts to fill");
        assertTrue(TestGame.CLIENT.getSoundManager().history().stream().skip(heard)
                .anyMatch(p -> p.getLocation().toString().equals("updraft:pilot_chute")),
                "the pilot hears the pilot chute go out, which the server plays only to others");
        done();
        // 120 ticks give the loops time to fade out once the pilot is on the ground.
        TestGame.ticks(120);
        assertFalse(playing("updraft:wind"), "the loops fade out and stop after the flight");
    }

    @Test
    void paramotorEngineFallsQuietAfterTheFlight() {
        ItemStack pack = new ItemStack(UpdraftItems.PARAMOTOR);
        pack.set(UpdraftComponents.FUEL, 1000);
        FlightSession s = fly(1340.5, 200, EquipmentSlot.CHEST, pack);
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        tap(key("key.updraft.deploy"));
        until(() -> playing("updraft:engine"), 100, "the motor runs under the wing");
        // Calling fly again at y = 65 clears the flight and puts the pilot on the ground while
        // still wearing the fuelled pack.
        fly(1340.5, 65, EquipmentSlot.CHEST, pack);
        TestGame.ticks(120);
        assertFalse(playing("updraft:engine"), "the fuelled motor stops once the pilot no longer flies");
        done();
    }

    @Test
    void variometerSingsTheSink() {
        openCanopy(940.5, new ItemStack(UpdraftItems.VARIOMETER));
        until(() -> playing("updraft:vario_sink"), 100, "a sinking canopy sounds the sink tone");
        done();
    }

    @Test
    void fastAirDrawsWindStreaks() {
        fastFreefall(980.5);
        // A fast freefall should already have spawned at least one streak.
        assertTrue(TestGame.CLIENT.particleEngine.particles().stream().anyMatch(p -> p instanceof FlightParticle));
        done();
        TestGame.ticks(30);
        assertFalse(TestGame.CLIENT.particleEngine.particles().stream().anyMatch(p -> p instanceof FlightParticle),
                "nothing spawns on the ground and the streaks fade");
    }

    @Test
    void speedWidensTheViewAndTurnsRollTheCamera() {
        fastFreefall(1020.5);
        TestGame.ticks(20);
        assertTrue(TestGame.CLIENT.gameRenderer.getFov(TestGame.CLIENT.gameRenderer.getMainCamera(), 1f, true) > 72,
                "speed widens the field of view");
        done();
        FlightSession s = openCanopy(1060.5);
        // Held for a right turn; the roll must be more than 1 and share the sign of the session's
        // bank.
        TestGame.CLIENT.options.keyRight.setDown(true);
        TestGame.ticks(30);
        float roll = roll();
        assertTrue(Math.abs(roll) > 1 && Math.signum(roll) == Math.signum(s.state.bank), "the view banks with the turn: " + roll);
        // The setting belongs to the shared client config, so the finally block switches it back
        // even if the assert fails.
        ClientConfig.get().reducedMotion = true;
        try {
            TestGame.ticks(40);
            assertEquals(0, roll(), 0.05, "reduced motion levels the view");
        } finally {
            ClientConfig.get().reducedMotion = false;
        }
        done();
    }

    @Test
    void speedShakesTheView() {
        fastFreefall(1380.5);
        TestGame.ticks(20);
        Matrix4f[] pose = new Matrix4f[1];
        // Copies the matrix so the value from the first frame survives the second frame's render.
        Consumer<RenderLevelStageEvent> seen = e -> pose[0] = new Matrix4f(e.getPoseStack().last().pose());
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, seen);
        try {
            // With the screen effect scale at 0 the frame should carry no shake, giving a still
            // view to compare against the frame at scale 1.
            TestGame.CLIENT.options.screenEffectScale().set(0.0);
            TestGame.CLIENT.renderFrame(1f);
            Matrix4f still = pose[0];
            TestGame.CLIENT.options.screenEffectScale().set(1.0);
            TestGame.CLIENT.renderFrame(1f);
            assertNotEquals(still, pose[0], "the unhurt pilot's view shakes at speed");
        } finally {
            // Removes the listener so it does not keep firing for later tests.
            NeoForge.EVENT_BUS.unregister(seen);
        }
        done();
    }

    @Test
    void serverRefusalResetsTheClientFlightWithAMessage() {
        FlightSession s = fly(1100.5, 200, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        // The server's rig is empty while the client still sees it packed, so the server refuses the deploy.
        TestGame.PLAYER.getItemBySlot(EquipmentSlot.CHEST).set(UpdraftComponents.RIG,
                new RigState(PackState.UNPACKED, 0, PackState.UNPACKED, 0, false));
        // Clears the overlay so the check below can only see a message from this refusal.
        TestGame.CLIENT.gui.setOverlayMessage(null, false);
        tap(key("key.updraft.deploy"));
        // The client opens the canopy at once, before the server has answered.
        assertEquals(FlightMode.CANOPY, s.mode, "the client opens at once");
        // One tick is enough for the server's refusal to reach the client and take the canopy
        // back.
        TestGame.ticks(1);
        assertEquals(FlightMode.FREEFALL, s.mode, "the server's refusal takes the canopy back; the pilot falls on");
        assertEquals("message.updraft.not_packed", keyOf(TestGame.CLIENT.gui.overlayMessage()));
        done();
    }
}
