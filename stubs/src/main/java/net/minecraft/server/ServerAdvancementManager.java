// Stand-in for Minecraft's ServerAdvancementManager: the advancements the server loaded.
package net.minecraft.server;

import java.util.*;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.advancements.*;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.ClasspathResources;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    // data/<ns>/advancement/<path>.json on the class path; the criteria decode through their triggers.
    public void load() {
        for (ClasspathResources.Found file : ClasspathResources.list("data")) {
            String[] parts = file.path().split("/", 3);
            if (parts.length < 3 || !parts[1].equals("advancement") || !parts[2].endsWith(".json")) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[0], parts[2].substring(0, parts[2].length() - 5));
            // A file that fails to decode throws here, where vanilla logs the error and skips that
            // advancement.
            advancements.put(id, new AdvancementHolder(id, Advancement.CODEC.parse(JsonOps.INSTANCE,
                    JsonParser.parseString(file.read())).getOrThrow(m -> new IllegalStateException(id + ": " + m))));
        }
    }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
