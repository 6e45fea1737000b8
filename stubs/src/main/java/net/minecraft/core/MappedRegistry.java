// Stand-in for Minecraft's MappedRegistry: only the members Updraft calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.*;
import java.util.stream.Stream;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Nothing here freezes, so entries can be registered at any time; Minecraft's MappedRegistry
     * throws once it is frozen.
     */
    @Override public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (byLocation.containsKey(k.location()) || byValue.containsKey(value))
            throw new IllegalStateException("Cannot add " + k + " to " + key.location() + ": duplicate");
        Holder.Reference<T> ref = new Holder.Reference<>(k, value);
        byLocation.put(k.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    /**
     * Tags absent from newTags keep their old members, and direct holders are accepted; Minecraft
     * resets every tag before binding and rejects a direct holder in a tag.
     */
    @Override public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        newTags.forEach((tag, members) -> getOrCreateTag(tag).bind(members));
        for (Holder.Reference<T> ref : byLocation.values()) {
            Set<TagKey<T>> of = new HashSet<>();
            tags.forEach((tag, set) -> { if (set.contents().contains(ref)) of.add(tag); });
            ref.bindTags(of);
        }
    }

    private synchronized HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return tags.computeIfAbsent(tag, HolderSet.Named::new); }

    @Override public T get(ResourceLocation id) { Holder.Reference<T> r = byLocation.get(id); return r == null ? null : r.value(); }
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public Stream<T> stream() { return List.copyOf(byLocation.values()).stream().map(Holder::value); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    // Tags are created on demand, so worldgen bootstraps can name tags that data packs fill later.
    @Override public HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
            public Stream<Holder.Reference<T>> listElements() { return List.copyOf(byLocation.values()).stream(); }
            public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k.location()); }
            public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.of(getOrCreateTag(tag)); }
        };
    }

    @Override public String toString() { return "Registry[" + key.location() + " (" + byLocation.size() + ")]"; }
}
