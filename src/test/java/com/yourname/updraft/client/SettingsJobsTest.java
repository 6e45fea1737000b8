/*
 * Tests the settings screen that the client command opens, the client config JSON in the config
 * directory, and the one-time gear hints shown on the overlay. Helpers open the screen, click
 * widgets by translation key, read the file and put it back. Each test saves the file text first
 * and restores it in finally, reloading ClientConfig so later tests see the kept settings. The
 * screen test also sends the saved server config back, because its click changes the server's
 * copy.
 */
package com.yourname.updraft.client;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.client.HudJobsTest.done;
import static com.yourname.updraft.client.HudJobsTest.fly;
import static com.yourname.updraft.client.HudJobsTest.keyOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yourname.updraft.TestGame;
import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.client.config.UpdraftConfigScreen;
import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.network.ConfigPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** J60, J62 and J57: the settings screen, the client config file and the one-time gear hints. */
class SettingsJobsTest {

    /** Opens the settings the way a player does, with the client command. */
    static void openSettings() {
        // One tick after the chat command lets the screen open before its type is checked.
        TestGame.CLIENT.chat("/updraft config");
        TestGame.ticks(1);
        assertInstanceOf(UpdraftConfigScreen.class, TestGame.CLIENT.screen);
    }

    /** Clicks the open screen's widget labelled with `key` (a button's own label or an option's caption), scrolling the list down to it. */
    static AbstractWidget click(String key) {
        for (AbstractWidget w : TestGame.CLIENT.screen.children()) {
            // A widget matches on its own translation key or, for an option whose message is a
            // translatable with its caption as the first argument, on that caption's key through
            // keyOf.
            if (w.getMessage().getContents() instanceof TranslatableContents t && (t.getKey().equals(key)
                    || t.getArgs().length > 0 && t.getArgs()[0] instanceof Component c && keyOf(c).equals(key))) {
                // Scrolls down one step at a time, at most 60 times, until the widget is visible.
                // If it never becomes visible, it is clicked anyway.
                for (int i = 0; i < 60 && !w.visible; i++) TestGame.CLIENT.screen.mouseScrolled(w.getX(), 120, 0, -1);
                // A left click (button 0) a little inside the widget's top-left corner.
                TestGame.CLIENT.screen.mouseClicked(w.getX() + 4, w.getY() + 10, 0);
                return w;
            }
        }
        // The message of the AssertionError is the key that found no widget.
        throw new AssertionError(key);
    }

    static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("updraft-client.json");
    }

    static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(path())).getAsJsonObject();
    }

    /** Puts the client config file back as it was and loads it. */
    static void restore(String kept) throws Exception {
        Files.writeString(path(), kept);
        // load re-reads the file just written, so the in-memory config matches it again.
        ClientConfig.load();
    }

    @Test
    void settingsScreenEditsSavesAndSendsTheServerCopy() throws Exception {
        TestGame.ticks(1);
        // Snapshots of the file text, the server config JSON and the malfunctions flag, taken
        // before any click changes them.
        String kept = Files.readString(path());
        String server = CommonConfig.get().toJson();
        boolean malfunctions = CommonConfig.get().malfunctions;
        try {
            openSettings();
            click("options.updraft.speed_unit");
            // The expected unit is the one that a single click reaches from the unit in the kept
            // file.
            assertEquals(ClientConfig.SpeedUnit.KILOMETERS_PER_HOUR, ClientConfig.get().speedUnit, "a click steps the unit");
            // Clicking the malfunctions option flips the server's value. The check two ticks later
            // expects the opposite of the snapshot.
            assertTrue(click("options.updraft.malfunctions").active, "a singleplayer owner may edit the server's settings");
            click("gui.done");
            assertNull(TestGame.CLIENT.screen);
            assertEquals("KILOMETERS_PER_HOUR", file().get("speedUnit").getAsString(), "closing saves the file");
            TestGame.ticks(2);
            assertEquals(!malfunctions, CommonConfig.get().malfunctions, "the server takes the edit");
        } finally {
            restore(kept);
            // Sends the saved server JSON back the same way the screen did, then waits two ticks
            // for the server to apply it.
            PacketDistributor.sendToServer(new ConfigPayload(server));
            TestGame.ticks(2);
        }
    }

    @Test
    void clientConfigFileIsRepairedOrReplaced() throws Exception {
        TestGame.ticks(1);
        Path path = path();
        String kept = Files.readString(path);
        try {
            // The expected repairs: hudScale 9 becomes 3.0, the unknown unit WARP becomes
            // METERS_PER_SECOND, a depth of -5 becomes 0.0, an offset of 99999 becomes 4000 and a
            // null hint set becomes empty. The valid false for windStreaks is kept.
            Files.writeString(path, "{\"hudScale\": 9, \"speedUnit\": \"WARP\", \"autoDeployHeight\": -5,"
                    + " \"hudOffsetX\": 99999, \"seenHints\": null, \"windStreaks\": false}");
            ClientConfig.load();
            ClientConfig c = ClientConfig.get();
            assertEquals(3.0, c.hudScale);
            assertEquals(ClientConfig.SpeedUnit.METERS_PER_SECOND, c.speedUnit);
            assertEquals(0.0, c.autoDeployHeight);
            assertEquals(4000, c.hudOffsetX);
            assertTrue(c.seenHints.isEmpty());
            assertFalse(c.windStreaks, "what is valid stays");
            assertEquals(3.0, file().get("hudScale").getAsDouble(), "written back repaired");
            assertEquals("METERS_PER_SECOND", file().get("speedUnit").getAsString());

            // A file that is not valid JSON must give defaults: a scale of 1.0 and wind streaks
            // on.
            Files.writeString(path, "{ hudScale: [");
            ClientConfig.load();
            assertEquals(1.0, ClientConfig.get().hudScale, "an unreadable file falls back to defaults");
            assertTrue(ClientConfig.get().windStreaks);
        } finally {
            restore(kept);
        }
    }

    static boolean hint(String key) {
        // Compares by translation key only, and is false while no overlay message is showing.
        Component shown = TestGame.CLIENT.gui.overlayMessage();
        return shown != null && shown.getContents() instanceof TranslatableContents t && t.getKey().equals(key);
    }

    @Test
    void eachGearHintShowsOnceUntilReset() throws Exception {
        TestGame.ticks(1);
        String kept = Files.readString(path());
        // Clears the seen hints in memory, so both gear hints are due again.
        ClientConfig.get().seenHints.clear();
        try {
            fly(1400.5, 65, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG), new ItemStack(UpdraftItems.ALTIMETER));
            until(() -> hint("hint.updraft.rig"), 120, "the rig's hint");
            // The altimeter's hint must follow the rig's, each within 120 ticks.
            until(() -> hint("hint.updraft.altimeter"), 120, "then, after a pause, the altimeter's");
            assertEquals(Set.of("rig", "altimeter"), ClientConfig.get().seenHints);
            Component last = TestGame.CLIENT.gui.overlayMessage();
            // For 120 ticks the overlay must be empty or hold the very same component as the last
            // hint, compared by reference, so no hint is shown anew.
            for (int i = 0; i < 120; i++) {
                TestGame.ticks(1);
                Component shown = TestGame.CLIENT.gui.overlayMessage();
                assertTrue(shown == null || shown == last, "a seen hint does not come back");
            }
            openSettings();
            // After the click, the reset button is inactive and the set is empty.
            assertFalse(click("options.updraft.reset_hints").active, "the reset button shows it is done");
            assertTrue(ClientConfig.get().seenHints.isEmpty());
            // Closing the screen lets the hints run again from the rig's.
            TestGame.CLIENT.setScreen(null);
            until(() -> hint("hint.updraft.rig"), 120, "the hints start over");
        } finally {
            // Restores the file and calls done in finally, so a failed step still leaves the
            // config as it was.
            restore(kept);
            done();
        }
    }
}
