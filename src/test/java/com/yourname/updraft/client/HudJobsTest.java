/*
 * Checks what the flight HUD, the balloon panel and the debug overlay draw, and holds the helpers
 * FeedbackJobsTest and ClientCommandJobsTest also use. fly() resets the shared pilot and places it
 * on both sides; done() grounds it again, so every test should end with done() or a matching
 * cleanup. frame() renders one frame and returns the texts the GUI drew in order, and shows() and
 * row() find labels by their translation, so the checks hold with or without a language file.
 * keyOf() and args() read the key and arguments of translated messages.
 */
package com.yourname.updraft.client;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.TestGame.key;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.entity.HotAirBalloon;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.flight.ServerFlight;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.physics.DeployPhase;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J48-J50 and J61: what the flight HUD, the balloon panel and the debug overlay draw. */
class HudJobsTest {

    /** Clears the last flight, dresses the pilot and puts both sides at (x, y, 0.5), facing +z. */
    static FlightSession fly(double x, double y, EquipmentSlot slot, ItemStack worn, ItemStack... carried) {
        // Releases every key so nothing held in an earlier test keeps steering this flight.
        for (KeyMapping k : TestGame.CLIENT.options.keyMappings) k.setDown(false);
        TestGame.CLIENT.setScreen(null);
        TestGame.CLIENT.options.setCameraType(CameraType.FIRST_PERSON);
        // Ends any flight the server still tracks for the pilot before the pilot is dressed again.
        ServerFlight.clear(TestGame.PLAYER, "");
        // Clears the inventory before putting on the worn item, so the item in the slot is the
        // only gear left.
        TestGame.PLAYER.getInventory().clearContent();
        TestGame.PLAYER.setItemSlot(slot, worn);
        for (ItemStack stack : carried) TestGame.PLAYER.getInventory().add(stack);
        // Full health, so no earlier damage carries over into this flight.
        TestGame.PLAYER.setHealth(20);
        TestGame.placePilot(x, y);
        // One tick carries the new position and gear to the client before the client's flight
        // session is returned.
        TestGame.ticks(1);
        return FlightHolder.of(TestGame.CLIENT.player);
    }

    /** Leaves the shared pilot as found: on the ground at spawn, not flying, nothing worn. */
    static void done() {
        fly(0.5, 65, EquipmentSlot.CHEST, ItemStack.EMPTY);
        TestGame.CLIENT.gui.setOverlayMessage(null, false);
    }

    static void tap(KeyMapping key) {
        key.setDown(true);
        TestGame.ticks(1);
        key.setDown(false);
    }

    /** Free fall, pull and wait for the canopy to open; the pilot is then high above (x, 0.5). */
    static FlightSession openCanopy(double x, ItemStack... carried) {
        // Starts 200 high, waits up to 20 ticks for freefall, then taps deploy and waits up to 60
        // ticks for the canopy to open fully.
        FlightSession s = fly(x, 200, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG), carried);
        until(() -> s.mode == FlightMode.FREEFALL, 20, "freefall");
        tap(key("key.updraft.deploy"));
        until(() -> s.state.phase == DeployPhase.OPEN, 60, "the canopy opens");
        return s;
    }

    /** Draws one frame; the texts the GUI drew, labels before their values. */
    static List<String> frame() {
        TestGame.CLIENT.renderFrame(1f);
        // The texts come from the GUI's record of its last draw, so this frame's texts replace
        // those of any earlier frame.
        return TestGame.CLIENT.gameRenderer.lastGui().texts();
    }

    /** Whether a drawn text shows `key`: its translation up to the first argument (the key itself without a language file). */
    static boolean shows(List<String> texts, String... keys) {
        for (String key : keys) {
            String format = Language.getInstance().getOrDefault(key);
            // Keeps the part before the first "%": "Airspeed %s" gives "Airspeed ". A format with
            // no "%" is matched whole; one starting with "%" leaves an empty head, which any drawn
            // text matches.
            String head = format.contains("%") ? format.substring(0, format.indexOf('%')) : format;
            // Every key must be found; with no keys given the result is true.
            if (texts.stream().noneMatch(t -> t.startsWith(head))) return false;
        }
        return true;
    }

    /** The value drawn right after the label `key`. */
    static String row(List<String> texts, String key) {
        String label = Language.getInstance().getOrDefault(key);
        // The label must be drawn as a text of its own; the value is the text drawn right after
        // its first occurrence, so a label drawn last makes get throw.
        assertTrue(texts.contains(label), label + " in " + texts);
        return texts.get(texts.indexOf(label) + 1);
    }

    /** The translation key of a message. */
    static String keyOf(Component message) {
        // Throws ClassCastException for a message that is not translatable.
        return ((TranslatableContents) message.getContents()).getKey();
    }

    /** The arguments of a translated message. */
    static Object[] args(Component message) {
        return ((TranslatableContents) message.getContents()).getArgs();
    }

    @Test
    void freefallPanelWarnsToPullThenTheCanopyPanelShowsTheGlide() {
        FlightSession s = fly(600.5, 200, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG),
                new ItemStack(UpdraftItems.ALTIMETER));
        // Waits up to 80 ticks for freefall above 20 of airspeed.
        until(() -> s.mode == FlightMode.FREEFALL && s.state.airspeed > 20, 80, "a fast freefall");
        List<String> high = frame();
        assertEquals(Math.round(s.heightAboveGround) + " m", row(high, "hud.updraft.agl"));
        // Height above sea level, rounded: 117.4 blocks above it reads "117 m".
        assertEquals(Math.round(TestGame.CLIENT.player.getY() - TestGame.CLIENT.level.getSeaLevel()) + " m", row(high, "hud.updraft.msl"));
        // A descent reads as a minus sign and one decimal, such as "-45.3 m/s".
        assertTrue(row(high, "hud.updraft.vertical").matches("-\\d+\\.\\d m/s"), high.toString());
        assertTrue(row(high, "hud.updraft.airspeed").matches("\\d+\\.\\d m/s"), high.toString());
        assertTrue(shows(high, "hud.updraft.gear.main_reserve"));
        assertFalse(shows(high, "hud.updraft.glide"), "no glide ratio in freefall");
        assertFalse(shows(high, "hud.updraft.pull"));

        // Up to 300 ticks to fall below the safe deploy height, where the altimeter warning and
        // the PULL! text should start.
        until(() -> s.heightAboveGround < s.safeDeployHeight, 300, "down to the safe deploy height");
        assertTrue(FeedbackJobsTest.playing("updraft:altimeter_warning"), "the altimeter beeps");
        assertTrue(shows(frame(), "hud.updraft.pull"), "PULL! below the safe height");

        tap(key("key.updraft.deploy"));
        until(() -> s.state.phase == DeployPhase.OPEN, 60, "the canopy opens");
        List<String> open = frame();
        assertFalse(shows(open, "hud.updraft.pull"));
        assertTrue(shows(open, "hud.updraft.gear.main_out"));
        // The glide ratio reads "--", a whole or one-decimal ratio such as "8:1" or "7.5:1", or
        // "99+:1".
        assertTrue(row(open, "hud.updraft.glide").matches("--|\\d+(\\.\\d)?:1|99\\+:1"), open.toString());
        done();
    }

    @Test
    void panelFollowsTheInstrumentsAndTheConfiguredCorner() {
        // No altimeter is carried, so the panel should show airspeed but neither heights nor
        // vertical speed.
        openCanopy(640.5);
        List<String> texts = frame();
        assertTrue(shows(texts, "hud.updraft.airspeed"));
        assertFalse(shows(texts, "hud.updraft.agl"), "heights need an altimeter");
        assertFalse(shows(texts, "hud.updraft.vertical"), "vertical speed needs an altimeter or a variometer");
        ClientConfig config = ClientConfig.get();
        // Saved so the finally block restores the shared setting even if the assert fails.
        ClientConfig.HudAnchor anchor = config.hudAnchor;
        config.hudAnchor = ClientConfig.HudAnchor.BOTTOM_RIGHT;
        try {
            frame();
            String label = Language.getInstance().getOrDefault("hud.updraft.airspeed");
            GuiGraphics.Draw drawn = TestGame.CLIENT.gameRenderer.lastGui().draws().stream()
                    .filter(d -> label.equals(d.text())).findFirst().orElseThrow();
            // The airspeed label must be drawn past the screen's middle on both axes.
            assertTrue(drawn.x() > Minecraft.GUI_WIDTH / 2 && drawn.y() > Minecraft.GUI_HEIGHT / 2, "bottom right: " + drawn);
        } finally {
            config.hudAnchor = anchor;
        }
        done();
    }

    /** Puts the pilot at (x + 0.5, 65, 0.5) and sets a balloon up from a kit on the ground at (x, 3). */
    static HotAirBalloon balloon(int x) {
        fly(x + 0.5, 65, EquipmentSlot.CHEST, ItemStack.EMPTY);
        // Uses the kit on the top face of the ground block at (x, 64, 3), three blocks ahead of
        // the pilot.
        ItemStack kit = new ItemStack(UpdraftItems.HOT_AIR_BALLOON);
        TestGame.PLAYER.setItemInHand(InteractionHand.MAIN_HAND, kit);
        BlockPos ground = new BlockPos(x, 64, 3);
        kit.useOn(new UseOnContext(TestGame.PLAYER, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(x + 0.5, 65, 3.5), Direction.UP, ground, false)));
        // Looks for the balloon within 2 blocks of that ground block; get(0) throws if the kit
        // placed none.
        return TestGame.SERVER.overworld()
                .getEntitiesOfClass(HotAirBalloon.class, new AABB(ground).inflate(2)).get(0);
    }

    @Test
    void balloonPanelShowsEnvelopeFuelAndWinds() {
        HotAirBalloon balloon = balloon(680);
        TestGame.PLAYER.getInventory().add(new ItemStack(UpdraftItems.ALTIMETER));
        TestGame.ticks(2);
        // Looks down toward the balloon so the right click on the next lines lands on it and the
        // pilot boards.
        TestGame.CLIENT.player.setXRot(35);
        TestGame.CLIENT.startUseItem();
        TestGame.ticks(2);
        assertTrue(TestGame.CLIENT.player.getVehicle() instanceof HotAirBalloon, "the pilot boards");
        List<String> texts = frame();
        assertTrue(shows(texts, "hud.updraft.balloon.envelope", "hud.updraft.agl",
                "hud.updraft.balloon.wind_above", "hud.updraft.balloon.wind_below",
                "hud.updraft.balloon.no_fuel", "hud.updraft.balloon.pilot_hint"), texts.toString());
        // The balloon carries no fuel, so the fuel row reads "0:00" and the no-fuel line shows.
        assertEquals("0:00", row(texts, "hud.updraft.fuel"));
        // Dismounts before the balloon is removed, then done() resets the pilot.
        TestGame.PLAYER.stopRiding();
        balloon.discard();
        done();
    }

    @Test
    void debugOverlayTogglesAndDrawsTheLiftMap() {
        TestGame.ticks(1);
        // The command toggles the overlay; the newest chat line reports the state it switched to.
        TestGame.CLIENT.chat("/updraft debug");
        List<Component> chat = TestGame.CLIENT.gui.getChat().messages();
        assertEquals("commands.updraft.debug.on", keyOf(chat.get(chat.size() - 1)));
        TestGame.ticks(1);
        List<String> texts = frame();
        assertTrue(shows(texts, "hud.updraft.debug.title", "hud.updraft.debug.wind",
                "hud.updraft.debug.lift", "hud.updraft.debug.air"), texts.toString());
        // At least one fill per map cell: 33 × 33 = 1089.
        assertTrue(TestGame.CLIENT.gameRenderer.lastGui().draws().stream()
                .filter(d -> d.kind().equals("fill")).count() >= 33 * 33, "one cell per 4 blocks, 33 a side");
        // A second run switches the overlay off again, so later frames draw no debug title.
        TestGame.CLIENT.chat("/updraft debug");
        assertEquals("commands.updraft.debug.off", keyOf(chat.get(chat.size() - 1)));
        assertFalse(shows(frame(), "hud.updraft.debug.title"));
    }
}
