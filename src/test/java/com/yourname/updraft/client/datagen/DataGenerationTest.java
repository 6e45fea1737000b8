/*
 * Runs data generation into a temporary directory through the test loader's mod bus, then reads
 * the output back as JSON. Spot checks cover language keys, a recipe result, an advancement
 * trigger, a recipe-unlock advancement and a block loot table. Every generated wing file is
 * decoded with the wing codec and compared with the entry of the same id in Wings.DEFAULTS.
 */
package com.yourname.updraft.client.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.yourname.updraft.TestGame;
import com.yourname.updraft.Updraft;
import com.yourname.updraft.gear.WingDefinition;
import com.yourname.updraft.gear.Wings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.data.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data run writes what the game reads, and the wing entries decode back. */
class DataGenerationTest {

    @Test
    void writesLanguageRecipesAdvancementsLootAndWings(@TempDir Path out) throws IOException {
        // The temporary directory comes from JUnit, which removes it after the test.
        Main.run(TestGame.LOADER.modBus(), out);
        Path data = out.resolve("data/updraft");

        JsonObject lang = read(out.resolve("assets/updraft/lang/en_us.json"));
        for (String key : List.of("item.updraft.sport_rig", "key.updraft.deploy", "message.updraft.landing.perfect",
                "hud.updraft.airspeed", "container.updraft.rigging_table", "death.attack.updraft.hard_landing")) {
            assertTrue(lang.has(key), key);
        }
        // The recipe's result id must name the item it crafts.
        assertEquals("updraft:sport_rig", read(data.resolve("recipe/sport_rig.json"))
                .getAsJsonObject("result").get("id").getAsString());
        assertEquals("updraft:event", read(data.resolve("advancement/updraft/first_jump.json"))
                .getAsJsonObject("criteria").getAsJsonObject("first_jump").get("trigger").getAsString());
        assertEquals("updraft:sport_rig", read(data.resolve("advancement/recipes/tools/sport_rig.json"))
                .getAsJsonObject("rewards").getAsJsonArray("recipes").get(0).getAsString(), "the unlock grants the recipe");
        assertTrue(read(data.resolve("loot_table/blocks/wind_sock.json")).toString().contains("updraft:wind_sock"));

        // try-with-resources closes the directory listing.
        try (Stream<Path> wings = Files.list(data.resolve("updraft/updraft_wing"))) {
            List<Path> files = wings.toList();
            // Equal counts, together with the per-file lookup, rule out both missing and extra
            // wing files.
            assertEquals(Wings.DEFAULTS.size(), files.size());
            for (Path file : files) {
                WingDefinition wing = WingDefinition.CODEC.parse(JsonOps.INSTANCE, read(file)).getOrThrow();
                // The file name without .json is the id path. A file with no default gets null
                // from the lookup and fails the comparison.
                String name = file.getFileName().toString().replace(".json", "");
                assertEquals(Wings.DEFAULTS.get(Updraft.id(name)), wing, name);
            }
        }
    }

    private static JsonObject read(Path file) throws IOException {
        // getAsJsonObject throws if the file's top level is not a JSON object.
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
