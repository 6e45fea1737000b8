// Stand-in for Minecraft's RegistrySetBuilder: only the members Updraft calls.
package net.minecraft.core;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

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

    // A bootstrap may look up the entries of those before it; other registries come from base, or are empty.
    public HolderLookup.Provider build(RegistryAccess base) {
        Map<ResourceKey<?>, MappedRegistry> built = new LinkedHashMap<>();
        HolderLookup.Provider provider = new HolderLookup.Provider() {
            public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                MappedRegistry<T> r = built.get(key);
                return r != null ? Optional.of(r.asLookup()) : base.lookup(key);
            }
        };
        entries.forEach((key, bootstrap) -> {
            MappedRegistry registry = new MappedRegistry(key);
            built.put(key, registry);
            ((RegistryBootstrap) bootstrap).run(new BootstrapContext() {
                public Holder.Reference register(ResourceKey k, Object value) { return registry.register(k, value); }
                // An unknown registry gets a new empty lookup on each call, so its keys are never
                // found; Minecraft instead hands out holders for keys not yet registered and
                // checks them once every bootstrap has run.
                public HolderGetter lookup(ResourceKey other) { return (HolderGetter) provider.lookup(other).orElseGet(() -> new MappedRegistry(other).asLookup()); }
            });
        });
        return provider;
    }
}
