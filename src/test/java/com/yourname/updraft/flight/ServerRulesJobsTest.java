/*
 * Checks what the server enforces around a flight, using the same test game. A flight is opened
 * with open or jump; then the client is moved or keys are held, or a packet is sent straight to
 * the server. The outcome is read from both the client FlightSession and the server's
 * FlightHolder. The fall damage checks hit the server player for 4 with a fall source and expect
 * health to stay at 20 while a flight or its grace covers the hit, and to drop to 16 when nothing
 * does.
 */
package com.yourname.updraft.flight;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.TestGame.key;
import static com.yourname.updraft.flight.CanopyJobsTest.open;
import static com.yourname.updraft.flight.FreefallJobsTest.done;
import static com.yourname.updraft.flight.FreefallJobsTest.hold;
import static com.yourname.updraft.flight.FreefallJobsTest.jump;
import static com.yourname.updraft.flight.FreefallJobsTest.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.network.FlightEventPayload;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** What the server enforces around a flight: plausibility, fall damage, teardown, phantoms, elytra. */
class ServerRulesJobsTest {

    @Test
    void implausibleSpeedIsRejected() {
        FlightSession s = open(1000.5, 220, new ItemStack(UpdraftItems.SPORT_RIG));
        LocalPlayer c = TestGame.CLIENT.player;
        // Moves the client 12 blocks along x each tick and stops as soon as the mode leaves
        // CANOPY, so the loop runs at most 40 ticks.
        for (int i = 0; i < 40 && s.mode == FlightMode.CANOPY; i++) {
            c.setPos(c.getX() + 12, c.getY(), c.getZ()); // 240 m/s, far past any canopy
            TestGame.ticks(1);
        }
        assertTrue(s.mode != FlightMode.CANOPY, "the canopy is gone");
        // The client must show the flight_rejected message key after the server ends the canopy.
        assertEquals("message.updraft.flight_rejected", shown());
        done();
    }

    @Test
    void noFallDamageInFlightNorJustAfter() {
        FlightSession s = jump(1040.5, 65, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.PARAGLIDER));
        ServerPlayer p = TestGame.PLAYER;
        until(() -> TestGame.CLIENT.player.onGround(), 5, "standing");
        hold(key("key.updraft.deploy"), 1);
        TestGame.ticks(1);
        assertTrue(FlightHolder.of(p).mode.active(), "laying out the wing is a flight");
        // A 4-point fall hit while the wing is laid out on the ground leaves health at 20.
        p.hurt(p.damageSources().fall(), 4);
        assertEquals(20, p.getHealth());
        // Shift ends the flight, and one tick later both sides report NONE.
        hold(TestGame.CLIENT.options.keyShift, 1);
        TestGame.ticks(1);
        assertEquals(FlightMode.NONE, s.mode);
        assertEquals(FlightMode.NONE, FlightHolder.of(p).mode);
        // Right after the flight ends, the same hit is still absorbed.
        p.hurt(p.damageSources().fall(), 4);
        assertEquals(20, p.getHealth(), "a short grace follows the flight");
        // After 11 more ticks the grace has run out, and the hit takes health from 20 to 16.
        TestGame.ticks(11);
        p.hurt(p.damageSources().fall(), 4);
        assertEquals(16, p.getHealth());
        done();
    }

    @Test
    void refusedClaimsLeaveFallDamage() {
        // The pilot jumps with an empty chest slot, so no gear backs any flight.
        jump(1060.5, 65, EquipmentSlot.CHEST, ItemStack.EMPTY);
        ServerPlayer p = TestGame.PLAYER;
        TestGame.ticks(11); // past the last test's grace
        // A client claims to spread a wingsuit it does not wear, every tick.
        for (int i = 0; i < 5; i++) {
            // The SPREAD event goes straight from the client through PacketDistributor, skipping
            // key handling.
            PacketDistributor.sendToServer(new FlightEventPayload(FlightEvent.of(FlightEvent.Type.SPREAD)));
            TestGame.ticks(1);
        }
        assertEquals(FlightMode.NONE, FlightHolder.of(p).mode);
        p.hurt(p.damageSources().fall(), 4);
        assertEquals(16, p.getHealth(), "a refused claim is no flight and grants no grace");
        done();
    }

    @Test
    void teleportEndsTheFlightOnBothSides() {
        FlightSession s = open(1080.5, 220, new ItemStack(UpdraftItems.SPORT_RIG));
        // Both sides are teleported 100 blocks along x; two ticks later each must have ended the
        // flight.
        TestGame.PLAYER.teleportTo(1180.5, 220, 0.5);
        TestGame.CLIENT.player.teleportTo(1180.5, 220, 0.5);
        TestGame.ticks(2);
        assertEquals(FlightMode.NONE, FlightHolder.of(TestGame.PLAYER).mode);
        assertEquals(FlightMode.NONE, s.mode);
        done();
    }

    @Test
    void phantomsHuntAHighPilotAtNight() {
        ItemStack pack = new ItemStack(UpdraftItems.PARAMOTOR);
        pack.set(UpdraftComponents.FUEL, 12000);
        FlightSession s = jump(1200.5, 200, EquipmentSlot.CHEST, pack);
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        hold(key("key.updraft.deploy"), 1);
        var level = TestGame.SERVER.overworld();
        long time = level.getDayTime();
        List<Phantom> phantoms = List.of();
        // One check every 200 ticks with a one-in-four roll: forty checks miss one in 100 000.
        for (int i = 0; i < 8000 && phantoms.isEmpty(); i++) {
            // Night is set again each tick, and throttle is held only while the client is below y
            // 200, which keeps the pilot high for the whole search.
            level.setDayTime(18000);
            TestGame.CLIENT.options.keyJump.setDown(TestGame.CLIENT.player.getY() < 200);
            TestGame.ticks(1);
            // Looks for phantoms within 64 blocks of the player's box; the loop ends at the first
            // one found.
            phantoms = level.getEntitiesOfClass(Phantom.class, TestGame.PLAYER.getBoundingBox().inflate(64), e -> true);
        }
        // Restores the day time saved before the search.
        level.setDayTime(time);
        assertEquals(FlightMode.PARAGLIDER, s.mode, "still flying high");
        assertEquals(1, phantoms.size());
        // The phantom must appear at least 10 blocks above the pilot, and it is then discarded so
        // it does not remain in the shared world.
        assertTrue(phantoms.get(0).getY() >= TestGame.PLAYER.getY() + 10, "it comes from above");
        phantoms.get(0).discard();
        done();
    }

    @Test
    void elytraAndUpdraftFlightStayApart() {
        FlightSession s = jump(1240.5, 220, EquipmentSlot.LEGS, new ItemStack(UpdraftItems.TRACKING_SUIT));
        // First case: the elytra is put on before the jump key, so the suit spreads once freefall
        // has begun.
        TestGame.PLAYER.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        hold(TestGame.CLIENT.options.keyJump, 1);
        assertEquals(FlightMode.WINGSUIT, s.mode, "jump in a flight spreads the suit");
        assertFalse(TestGame.CLIENT.player.isFallFlying(), "and opens no elytra");

        // Second case: a fresh jump, with the key pressed after only 3 ticks, while no flight has
        // started, so the elytra opens instead.
        jump(1280.5, 220, EquipmentSlot.LEGS, new ItemStack(UpdraftItems.TRACKING_SUIT));
        TestGame.PLAYER.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        TestGame.ticks(3);
        hold(TestGame.CLIENT.options.keyJump, 1);
        assertTrue(TestGame.CLIENT.player.isFallFlying(), "before any flight the elytra opens");
        TestGame.ticks(20);
        assertEquals(FlightMode.NONE, s.mode, "and no Updraft flight starts under it");
        done();
    }
}
