// Stand-in for Minecraft's RegistryAccess: only the members Updraft calls.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.*;
import java.util.stream.Stream;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    Stream<Registry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    Frozen EMPTY = new ImmutableRegistryAccess(List.of());

    interface Frozen extends RegistryAccess {
    }

    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) { registries.forEach(r -> this.registries.put(r.key(), r)); }

        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = registries.get(key);
            // Any key not passed in falls back to the built-in registries, which Minecraft's
            // ImmutableRegistryAccess does not do, so even EMPTY finds every built-in registry
            // here.
            return Optional.ofNullable((Registry<E>) (r != null ? r : BuiltInRegistries.REGISTRY.get(key.location())));
        }

        @Override public Stream<Registry<?>> registries() {
            return Stream.concat(registries.values().stream(), BuiltInRegistries.REGISTRY.stream().filter(r -> !registries.containsKey(r.key())));
        }
    }
}
