// Stand-in for Minecraft's RegistryCodecs: only the members Updraft calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.List;

public final class RegistryCodecs {
    private RegistryCodecs() {}

    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registry) {
        Codec<List<Holder<E>>> ids = RegistryFileCodec.create(registry, null).listOf();
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, HolderSet<E> set) {
                return set.unwrapKey().map(t -> DataResult.success(ops.createString("#" + t.location()))).orElseGet(() -> ids.encodeStart(ops, set.contents()));
            }

            public <T> DataResult<HolderSet<E>> parse(DynamicOps<T> ops, T in) {
                String s = ops.getStringValue(in).result().orElse("");
                if (!s.startsWith("#")) return ids.parse(ops, in).map(HolderSet::direct);
                TagKey<E> tag = TagKey.create(registry, ResourceLocation.parse(s.substring(1)));
                // A registry missing from the RegistryOps throws here, where Minecraft's codec
                // returns an error result instead.
                return ops instanceof RegistryOps<T> r ? DataResult.success(r.<E>getter(registry).orElseThrow().getOrThrow(tag))
                        : DataResult.error(() -> "Reading " + tag + " needs RegistryOps");
            }
        };
    }
}
