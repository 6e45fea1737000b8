// Stand-in for Minecraft's RegistryDataLoader: reads data/<namespace>/<registry>/*.json from the class path into registries.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagLoader;
import net.neoforged.fml.loading.ClasspathResources;

import java.util.*;

public final class RegistryDataLoader {
    private RegistryDataLoader() {}

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {
        MappedRegistry<T> load(List<ClasspathResources.Found> files, RegistryOps<JsonElement> ops) {
            MappedRegistry<T> registry = new MappedRegistry<>(key);
            // Stops at the first element that fails to parse, whereas Minecraft collects every
            // loading error before failing.
            ClasspathResources.under(files, Registries.elementsDirPath(key)).forEach((id, f) -> Registry.register(registry, id,
                    elementCodec.parse(ops, JsonParser.parseString(f.read())).getOrThrow(e -> new IllegalStateException(id + " in " + key.location() + ": " + e))));
            return registry;
        }
    }

    public static RegistryAccess.Frozen load(List<RegistryData<?>> registries, RegistryAccess base) {
        return load(registries, base, List.of());
    }

    // pack: the files of one more data pack (paths as under data/), placed first so that they win.
    public static RegistryAccess.Frozen load(List<RegistryData<?>> registries, RegistryAccess base, List<ClasspathResources.Found> pack) {
        List<ClasspathResources.Found> files = new ArrayList<>(pack);
        files.addAll(ClasspathResources.list("data"));
        Map<ResourceKey<?>, MappedRegistry<?>> loaded = new LinkedHashMap<>();
        HolderLookup.Provider lookup = new HolderLookup.Provider() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                MappedRegistry r = loaded.get(key);
                Optional<HolderLookup.RegistryLookup<T>> b = base.lookup(key);
                return r != null ? Optional.of(r.asLookup()) : b.isPresent() ? b : Optional.of(new MappedRegistry(key).asLookup());
            }
        };
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, lookup);
        for (RegistryData<?> data : registries) loaded.put(data.key(), data.load(files, ops));
        RegistryAccess.Frozen access = new RegistryAccess.ImmutableRegistryAccess(new ArrayList<>(loaded.values()));
        access.registries().forEach(r -> TagLoader.loadTags(r, files));
        return access;
    }
}
