/*
 * Checks how the local client shows a second pilot in flight: its rig, its heading, its vapor
 * trail and its sound loops. Each test puts the local player in place with fly, adds a server
 * player, gives it gear and sends a FlightSync through report as if that player's own client had
 * sent it. The test then steps ticks and reads the client's entity, particle engine, sound manager
 * and render buffers. The added player is removed in a finally block, so later tests in the shared
 * game never meet it, and done() closes each test.
 */
package com.yourname.updraft.client;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.client.HudJobsTest.done;
import static com.yourname.updraft.client.HudJobsTest.fly;
import static com.yourname.updraft.client.RenderJobsTest.vertices;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.client.particle.FlightParticle;
import com.yourname.updraft.client.render.FlightVisuals;
import com.yourname.updraft.flight.CanopySlot;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSync;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.network.FlightStatePayload;
import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployPhase;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J72: another pilot's flight as the local client sees, hears and draws it. */
class RemoteJobsTest {

    /** The other pilot's client reports its flight, as its FlightStatePayload would. */
    static void report(ServerPlayer pilot, FlightSync sync) {
        // The payload goes out on the pilot's behalf, so the server applies it to that player and
        // not to the local one. The three floats after the sync are fixed values that these tests
        // do not vary.
        TestGame.sendAs(pilot, new FlightStatePayload(sync, 0f, -60f, 0f));
    }

    static boolean vapor() {
        // True once any particle in the client engine is a FlightParticle, whoever spawned it. The
        // test checks it is false before the report, so a later true can only come from the remote
        // flight.
        return TestGame.CLIENT.particleEngine.particles().stream().anyMatch(p -> p instanceof FlightParticle);
    }

    @Test
    void anotherPilotsFreefallIsDrawnHeardAndTrailsVapor() {
        // The local player wears nothing on the chest, so `alone` counts the rig vertices drawn
        // without the wingman.
        fly(2000.5, 65, EquipmentSlot.CHEST, ItemStack.EMPTY);
        int alone = vertices(CameraType.FIRST_PERSON, "rig");
        ServerPlayer wingman = TestGame.SERVER.addPlayer("Wingman");
        int id = wingman.getId();
        List<SoundInstance> loops;
        try {
            wingman.setItemSlot(EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
            // The wingman is placed four blocks east and high up at y 180, so it has room to fall
            // fast.
            wingman.teleportTo(2004.5, 180, 0.5);
            // Thirty ticks give the client time to learn of the new entity before it is looked up
            // by id.
            TestGame.ticks(30);
            Player seen = assertInstanceOf(RemotePlayer.class, TestGame.CLIENT.level.getEntity(id));
            // A NaN heading is read as "not in flight".
            assertTrue(Float.isNaN(FlightVisuals.heading(seen, 1f)), "not flying yet");
            assertFalse(vapor());
            // A snapshot of the playing sounds, so that the loops the report starts can be told
            // apart from the sounds already playing.
            List<SoundInstance> before = TestGame.CLIENT.getSoundManager().getPlaying();

            // The 1f in the sync is the heading in radians, which the client tracks in degrees:
            // Math.toDegrees(1) is about 57.30.
            report(wingman, new FlightSync(FlightMode.FREEFALL, CanopySlot.NONE, DeployPhase.NONE,
                    0f, 0f, 0f, 0f, 0f, 0f, 1f, 0, CanopyTrouble.NONE));
            // A downward speed of 3 blocks per tick makes the freefall fast enough for vapor.
            // until waits at most 25 ticks for it.
            wingman.setDeltaMovement(0, -3, 0);
            until(RemoteJobsTest::vapor, 25, "a fast remote freefall trails vapor");
            assertTrue(vertices(CameraType.FIRST_PERSON, "rig") > alone, "the other pilot's rig is drawn");
            assertEquals(Math.toDegrees(1), FlightVisuals.heading(seen, 1f), 0.01, "its synced heading is tracked");
            // Only the sounds that were not playing before the report count as this pilot's loops.
            loops = TestGame.CLIENT.getSoundManager().getPlaying().stream().filter(p -> !before.contains(p)).toList();
            assertTrue(loops.stream().map(p -> p.getLocation().getPath()).toList()
                    .containsAll(List.of("wind", "wind_roar", "canopy_flutter")), "its loops play");
        } finally {
            // Removed in finally so that a failed assertion still leaves the shared server without
            // the extra player.
            TestGame.SERVER.getPlayerList().remove(wingman);
        }
        // Two ticks let the removal reach the client. Its loops must then be gone as well as the
        // entity.
        TestGame.ticks(2);
        assertNull(TestGame.CLIENT.level.getEntity(id), "gone with the server player");
        assertFalse(TestGame.CLIENT.getSoundManager().getPlaying().stream().anyMatch(loops::contains),
                "its loops stop at once");
        done();
    }

    @Test
    void anotherPilotsEngineStopsAfterItsWingIsDown() {
        fly(2040.5, 65, EquipmentSlot.CHEST, ItemStack.EMPTY);
        ServerPlayer wingman = TestGame.SERVER.addPlayer("Motorist");
        try {
            ItemStack pack = new ItemStack(UpdraftItems.PARAMOTOR);
            // A full tank of 1000 lets the engine run once the flight begins.
            pack.set(UpdraftComponents.FUEL, 1000);
            wingman.setItemSlot(EquipmentSlot.CHEST, pack);
            wingman.teleportTo(2044.5, 65, 0.5);
            TestGame.ticks(5);
            // An open paraglider sync is the state the engine loop is expected to follow.
            report(wingman, new FlightSync(FlightMode.PARAGLIDER, CanopySlot.NONE, DeployPhase.OPEN,
                    0f, 0f, 0f, 0f, 0f, 0f, 1f, 0, CanopyTrouble.NONE));
            until(() -> FeedbackJobsTest.playing("updraft:engine"), 20, "its engine runs");
            // A sync with FlightMode.NONE ends the remote flight.
            report(wingman, new FlightSync(FlightMode.NONE, CanopySlot.NONE, DeployPhase.NONE,
                    0f, 0f, 0f, 0f, 0f, 0f, 1f, 0, CanopyTrouble.NONE));
            // The test allows 120 ticks, six seconds at 20 ticks per second, before it expects the
            // engine loop to have ended.
            TestGame.ticks(120);
            assertFalse(FeedbackJobsTest.playing("updraft:engine"), "its engine stops after the flight");
        } finally {
            TestGame.SERVER.getPlayerList().remove(wingman);
        }
        done();
    }
}
