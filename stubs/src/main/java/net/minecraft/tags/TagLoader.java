// Stand-in for Minecraft's TagLoader: binds data/<namespace>/tags/<registry>/*.json, added to the members already bound.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.ClasspathResources;

import java.util.*;

public final class TagLoader {
    private TagLoader() {}

    public static <T> void loadTags(Registry<T> registry, List<ClasspathResources.Found> files) {
        Map<ResourceLocation, JsonObject> raw = new LinkedHashMap<>();
        ClasspathResources.under(files, Registries.tagsDirPath(registry.key())).forEach((id, f) -> raw.put(id, JsonParser.parseString(f.read()).getAsJsonObject()));
        if (raw.isEmpty() || !(registry instanceof WritableRegistry<T> writable)) return;
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        raw.forEach((id, json) -> {
            TagKey<T> tag = TagKey.create(registry.key(), id);
            Set<Holder<T>> members = new LinkedHashSet<>();
            if (!json.has("replace") || !json.get("replace").getAsBoolean()) registry.getTag(tag).map(HolderSet.Named::contents).ifPresent(members::addAll);
            resolve(registry, raw, id, members);
            bound.put(tag, new ArrayList<>(members));
        });
        writable.bindTags(bound);
    }

    private static <T> void resolve(Registry<T> registry, Map<ResourceLocation, JsonObject> raw, ResourceLocation id, Set<Holder<T>> out) {
        for (JsonElement e : raw.get(id).getAsJsonArray("values")) {
            // An object entry's "required" flag is not read, so it is handled like a plain entry.
            String s = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            ResourceLocation ref = ResourceLocation.parse(s.replace("#", ""));
            if (s.startsWith("#") && raw.containsKey(ref)) resolve(registry, raw, ref, out);
            else if (s.startsWith("#")) registry.getTag(TagKey.create(registry.key(), ref)).ifPresent(set -> out.addAll(set.contents()));
            // Entries the stand-in does not have (most of vanilla) are skipped rather than failing the tag.
            else registry.getHolder(ref).ifPresent(out::add);
        }
    }
}
