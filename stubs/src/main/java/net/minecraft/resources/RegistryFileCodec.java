// Stand-in for Minecraft's RegistryFileCodec: only the members Updraft calls.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public record RegistryFileCodec<E>(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) implements Codec<Holder<E>> {
    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
        return new RegistryFileCodec<>(registryKey, elementCodec);
    }

    /**
     * Writes the id whenever the holder has a key. Without RegistryOps, Minecraft writes the
     * element inline.
     */
    @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Holder<E> holder) {
        return holder.unwrapKey().map(k -> DataResult.success(ops.createString(k.location().toString())))
                .orElseGet(() -> elementCodec.encodeStart(ops, holder.value()));
    }

    @Override public <T> DataResult<Holder<E>> parse(DynamicOps<T> ops, T input) {
        DataResult<String> id = ops.getStringValue(input);
        if (id.isError()) return elementCodec.parse(ops, input).map(Holder::direct);
        // Minecraft parses the input inline here instead of failing.
        if (!(ops instanceof RegistryOps<T> r)) return DataResult.error(() -> "Reading " + registryKey.location() + " needs RegistryOps");
        return id.flatMap(ResourceLocation::read).flatMap(l -> r.<E>getter(registryKey).flatMap(g -> g.get(ResourceKey.create(registryKey, l)))
                .<DataResult<Holder<E>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element in " + registryKey.location() + ": " + l)));
    }
}
