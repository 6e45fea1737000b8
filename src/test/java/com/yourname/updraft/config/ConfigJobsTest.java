/*
 * Tests the common config shared by server and clients: loading, repairing and replacing its file;
 * an owner's edit sent as a ConfigPayload reaching the server's and the client's wind; and a
 * thunderstorm blended into the wind parameters on both sides. Every test puts back what it
 * changed in finally, because the game, its config file and its wind are shared by the later
 * tests.
 */
package com.yourname.updraft.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yourname.updraft.TestGame;
import com.yourname.updraft.network.ConfigPayload;
import com.yourname.updraft.wind.WindParams;
import com.yourname.updraft.wind.WindSample;
import com.yourname.updraft.wind.Winds;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** J63/J64: the server config file, an in-game edit and the weather reaching the server's and the client's wind. */
class ConfigJobsTest {

    private static JsonObject written(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void configFileIsWrittenSanitizedOrReplaced() throws Exception {
        TestGame.ticks(1);
        Path file = FMLPaths.CONFIGDIR.get().resolve("updraft-common.json");
        // kept is null when there is no file. The finally block then only reloads, leaving the
        // file that load writes.
        String kept = Files.exists(file) ? Files.readString(file) : null;
        try {
            Files.deleteIfExists(file);
            CommonConfig.load();
            // After the delete, load must write a new file with defaults, such as 8 field-pack
            // seconds.
            assertEquals(8, written(file).get("fieldPackSeconds").getAsInt(), "a missing file is written with defaults");

            // The expected repairs: windStrength 99 becomes 3.0, fieldPackSeconds -3 becomes 1,
            // the unknown preset HARDCORE becomes BALANCED and a null dimension list still allows
            // the overworld. The valid false for malfunctions is kept.
            Files.writeString(file, "{\"windStrength\": 99, \"fieldPackSeconds\": -3, \"preset\": \"HARDCORE\","
                    + " \"malfunctions\": false, \"allowedDimensions\": null}");
            CommonConfig.load();
            CommonConfig config = CommonConfig.get();
            assertEquals(3.0, config.windStrength);
            assertEquals(1, config.fieldPackSeconds);
            assertEquals(CommonConfig.Preset.BALANCED, config.preset);
            assertFalse(config.malfunctions);
            assertTrue(config.isDimensionAllowed("minecraft:overworld"));
            assertEquals(3.0, written(file).get("windStrength").getAsDouble(), "written back in range");
            assertEquals(1, written(file).get("fieldPackSeconds").getAsInt());

            // Invalid JSON must give defaults: a wind strength of 1.0 and malfunctions on.
            Files.writeString(file, "{ windStrength: [");
            CommonConfig.load();
            assertEquals(1.0, CommonConfig.get().windStrength, "an unreadable file falls back to defaults");
            assertTrue(CommonConfig.get().malfunctions);
        } finally {
            if (kept != null) Files.writeString(file, kept);
            CommonConfig.load();
        }
    }

    @Test
    void ownersEditReachesTheServerWindAndEveryClient() throws Exception {
        TestGame.ticks(1);
        String before = CommonConfig.get().toJson();
        // A copy made by a JSON round trip, so that changing it leaves the live config alone until
        // the payload is applied.
        CommonConfig edit = CommonConfig.fromJson(before);
        edit.windStrength = 2.0;
        // With the nether added to allowedDimensions, the overworld is expected to lose flight on
        // both the server and the client.
        edit.allowedDimensions.add("minecraft:the_nether");
        try {
            assertTrue(Winds.get(TestGame.CLIENT.level).flightAllowed());
            PacketDistributor.sendToServer(new ConfigPayload(edit.toJson()));
            // Two ticks: the server applies the edit, and the wind payload then reaches the
            // client.
            TestGame.ticks(2);
            assertEquals(2.0F, Winds.get(TestGame.SERVER.overworld()).params().windStrength());
            assertFalse(Winds.get(TestGame.SERVER.overworld()).flightAllowed());
            assertFalse(Winds.get(TestGame.CLIENT.level).flightAllowed(), "the client hears of it through the wind payload");
            assertEquals(2.0F, Winds.get(TestGame.CLIENT.level).params().windStrength());
            assertEquals(2.0, written(FMLPaths.CONFIGDIR.get().resolve("updraft-common.json"))
                    .get("windStrength").getAsDouble(), "the server saves the edit");
        } finally {
            // Sends the saved JSON back and waits for it, so the later check can confirm that
            // flight is allowed again on the client.
            PacketDistributor.sendToServer(new ConfigPayload(before));
            TestGame.ticks(2);
        }
        assertTrue(Winds.get(TestGame.CLIENT.level).flightAllowed());
    }

    @Test
    void thunderstormBlendsIntoTheWindOnServerAndClient() {
        TestGame.ticks(1);
        ServerLevel level = TestGame.SERVER.overworld();
        WindParams before = Winds.get(level).params();
        try {
            // No clear time, 6000 ticks of weather, raining and thundering.
            level.setWeatherParameters(0, 6000, true, true);
            TestGame.ticks(21); // the server looks once a second, the client hears of it a tick later
            WindParams storm = Winds.get(level).params();
            assertEquals(2, storm.weatherTo());
            // The client must hold the very same parameters as the server.
            assertEquals(storm, Winds.get(TestGame.CLIENT.level).params());
            WindSample out = new WindSample();
            // The blend is sampled at the change tick and again 600 ticks (30 seconds) later:
            // thunder goes from 0.0 to 1.0, and rain is full by then.
            Winds.get(level).sampleAt(0, 80, 0, storm.weatherChangeTick(), out);
            assertEquals(0.0, out.thunder, "the blend starts from clear skies");
            Winds.get(level).sampleAt(0, 80, 0, storm.weatherChangeTick() + 600, out);
            assertEquals(1.0, out.thunder, "and is a full storm 600 ticks later");
            assertEquals(1.0, out.rain);
        } finally {
            // Clear weather, then 21 ticks so both sides pick it up before the parameters are set
            // directly.
            level.setWeatherParameters(6000, 0, false, false);
            TestGame.ticks(21);
            // The shared world's wind is settled again, as it was.
            Winds.get(level).setParams(before);
            Winds.get(TestGame.CLIENT.level).setParams(before);
        }
    }
}
