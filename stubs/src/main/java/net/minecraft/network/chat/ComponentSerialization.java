// Stand-in for Minecraft's ComponentSerialization: text, or a translation with its arguments; styles and siblings are not kept.
package net.minecraft.network.chat;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.*;

public final class ComponentSerialization {
    private ComponentSerialization() {}

    public static final Codec<Component> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component c) {
            // Any component that is not a translation is written as its resolved text, with its
            // siblings' text folded in. Minecraft writes keybinds and other kinds as themselves.
            if (!(c.getContents() instanceof TranslatableContents t)) return DataResult.success(ops.createMap(Map.of("text", ops.createString(c.getString()))));
            List<T> with = new ArrayList<>();
            for (Object a : t.args()) with.add(a instanceof Component ac ? encodeStart(ops, ac).getOrThrow() : ops.createString(String.valueOf(a)));
            return DataResult.success(ops.createMap(ImmutableMap.of("translate", ops.createString(t.getKey()), "with", ops.createList(with))));
        }

        @Override public <T> DataResult<Component> parse(DynamicOps<T> ops, T in) {
            DataResult<String> plain = ops.getStringValue(in);
            if (plain.isSuccess()) return plain.map(Component::literal);
            return ops.getMap(in).map(m -> {
                if (!m.containsKey("translate")) return Component.literal(ops.getStringValue(m.get("text")).getOrThrow());
                List<Object> args = new ArrayList<>();
                for (T a : m.containsKey("with") ? ops.getList(m.get("with")).getOrThrow() : List.<T>of()) args.add(parse(ops, a).getOrThrow());
                return Component.translatable(ops.getStringValue(m.get("translate")).getOrThrow(), args.toArray());
            });
        }
    };

    public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);
}
