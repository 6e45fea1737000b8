// Stand-in for Minecraft's RegistrySetBuilder: runs registry bootstraps (datagen) into fresh registries.
package net.minecraft.core;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RegistrySetBuilder {
    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private final Map<ResourceKey<? extends Registry<?>>, RegistryBootstrap<?>> entries = new LinkedHashMap<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.put(key, bootstrap);
        return this;
    }

    public List<ResourceKey<? extends Registry<?>>> getEntryKeys() { return new ArrayList<>(entries.keySet()); }

    public HolderLookup.Provider build(RegistryAccess base) {
        Map<ResourceKey<?>, MappedRegistry> built = new LinkedHashMap<>();
        Map<ResourceKey<?>, Holder.Reference> pending = new HashMap<>();
        entries.keySet().forEach(k -> built.put(k, new MappedRegistry(k)));
        HolderLookup.Provider provider = new HolderLookup.Provider() {
            public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                MappedRegistry<T> r = built.get(key);
                return r != null ? Optional.of(r.asLookup()) : base.lookup(key);
            }
        };
        entries.forEach((registryKey, bootstrap) -> ((RegistryBootstrap) bootstrap).run(new BootstrapContext() {
            public Holder.Reference register(ResourceKey key, Object value) {
                Holder.Reference placeholder = pending.remove(key);
                if (placeholder != null) placeholder.bindValue(value);
                return built.get(registryKey).register(key, value);
            }

            public HolderGetter lookup(ResourceKey other) {
                MappedRegistry r = built.get(other);
                if (r == null) return (HolderGetter) provider.lookup(other).orElseGet(() -> new MappedRegistry(other).asLookup());
                HolderGetter own = r.asLookup();
                return new HolderGetter() {
                    public Optional get(ResourceKey key) {
                        Optional found = own.get(key);
                        return found.isPresent() ? found : Optional.of(pending.computeIfAbsent(key, k -> new Holder.Reference(key, null)));
                    }

                    public Optional get(TagKey tag) { return own.get(tag); }
                };
            }
        }));
        return provider;
    }
}
