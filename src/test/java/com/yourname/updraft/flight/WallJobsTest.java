/*
 * Flies a pilot into a stone wall in two ways and checks that health drops below 20. A Bot player
 * has no client, so the server simulates its flight through the SimulatedPilot marker, and the
 * test sets its intent directly. The other case uses the usual client pilot in a wingsuit with
 * wind, thermals and turbulence set to 0. That test saves the three air settings and restores them
 * in a finally block, reapplying them to ServerWind both times, so the settings come back even
 * when an assertion fails.
 */
package com.yourname.updraft.flight;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.yourname.updraft.TestGame;
import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.wind.ServerWind;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J26: a pilot flown into a wall is hurt, by its own client or by the server, as another mod's bot is. */
class WallJobsTest {

    /// No client drives this pilot: the server simulates its flight.
    static final class Bot extends ServerPlayer implements SimulatedPilot {
        Bot() {
            super(TestGame.SERVER, TestGame.SERVER.overworld(), new GameProfile(UUID.randomUUID(), "Bot"));
        }
    }

    @Test
    void trackingIntoAWallHurts() {
        Bot bot = new Bot();
        // placeNewPlayer adds the bot to the server's player list like a joining player; it is
        // removed again at the end of the test.
        TestGame.SERVER.getPlayerList().placeNewPlayer(bot);
        bot.setItemSlot(EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        bot.teleportTo(1100.5, 300, 0.5);
        bot.setYRot(0);
        CanopyJobsTest.fill(1100.5, 200, 45, 30, 100, 0, Blocks.STONE);
        FlightSession s = FlightHolder.of(bot);
        TestGame.until(() -> s.mode == FlightMode.FREEFALL, 60, "the bot falls into freefall");
        // Setting intent.forward directly takes the place of a forward key, so the bot tracks
        // toward the wall.
        s.intent.forward = true;
        TestGame.until(() -> bot.horizontalCollision, 200, "tracking reaches the wall");
        // Damage is checked one tick after the collision is seen.
        TestGame.ticks(1);
        assertTrue(bot.getHealth() < 20, "hitting a wall at speed hurts");
        TestGame.SERVER.getPlayerList().remove(bot);
    }

    @Test
    void flyingAWingsuitIntoAWallHurts() {
        CommonConfig config = CommonConfig.get();
        double[] air = {config.windStrength, config.thermalStrength, config.turbulence};
        config.windStrength = config.thermalStrength = config.turbulence = 0; // calm: a straight path
        ServerWind.applyConfig(TestGame.SERVER);
        try {
            FreefallJobsTest.jump(1140.5, 300, EquipmentSlot.LEGS, new ItemStack(UpdraftItems.TRACKING_SUIT));
            CanopyJobsTest.fill(1140.5, 200, 59, 30, 100, 0, Blocks.STONE); // a wall one block thick
            // The client pitches 20 degrees down before the suit is spread.
            TestGame.CLIENT.player.setXRot(20);
            TestGame.ticks(5);
            FreefallJobsTest.hold(TestGame.CLIENT.options.keyJump, 1);
            // A one-element array lets the lambda keep the last horizontal speed from before the
            // tick that collides.
            double[] speed = {0};
            TestGame.until(() -> {
                boolean hit = TestGame.CLIENT.player.horizontalCollision;
                if (!hit) speed[0] = TestGame.CLIENT.player.getDeltaMovement().horizontalDistance();
                return hit;
            }, 200, "the suit reaches the wall");
            // Above 1.6 blocks a tick, the suit moves further in one tick than the player box's
            // 0.6 width plus the one-block wall.
            assertTrue(speed[0] > 1.6, "the suit meets the wall faster than its box and the wall are deep");
            TestGame.ticks(1);
            assertTrue(TestGame.PLAYER.getHealth() < 20, "the server sees the client's pilot hit the wall");
        } finally {
            config.windStrength = air[0];
            config.thermalStrength = air[1];
            config.turbulence = air[2];
            ServerWind.applyConfig(TestGame.SERVER);
        }
        FreefallJobsTest.done();
    }
}
