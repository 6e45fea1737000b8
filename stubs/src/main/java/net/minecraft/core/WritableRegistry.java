// Stand-in for Minecraft's WritableRegistry: only the members Updraft calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.List;
import java.util.Map;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);
}
