// Stand-in for Minecraft's ByteBufCodecs: only the members Updraft calls.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.RegistryOps;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVar, b -> readVar(b, 10));
    /**
     * Decoding accepts up to 10 bytes and keeps the low 32 bits, whereas Minecraft's VarInt fails
     * after 5.
     */
    StreamCodec<ByteBuf, Integer> VAR_INT = VAR_LONG.map(l -> (int) (long) l, i -> i & 0xFFFFFFFFL);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    // 7 bits a byte, the high bit set while more follow.
    private static void writeVar(ByteBuf b, long v) {
        for (; (v & ~0x7FL) != 0; v >>>= 7) b.writeByte((int) (v & 0x7F) | 0x80);
        b.writeByte((int) v);
    }

    private static long readVar(ByteBuf b, int maxBytes) {
        long v = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte x = b.readByte();
            v |= (long) (x & 0x7F) << 7 * i;
            if (x >= 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    }

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((b, s) -> {
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s);
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            writeVar(b, bytes.length);
            b.writeBytes(bytes);
        }, b -> {
            // Reading checks no length, unlike Minecraft, which rejects a string over the limit.
            return b.readCharSequence((int) readVar(b, 5), StandardCharsets.UTF_8).toString();
        });
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) { return VAR_INT.map(byId::apply, toId::applyAsInt); }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((b, o) -> {
            b.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(b, v));
        }, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) {
        return codec -> StreamCodec.of((b, list) -> {
            if (list.size() > max) throw new IllegalStateException("List too long: " + list.size());
            writeVar(b, list.size());
            list.forEach(v -> codec.encode(b, v));
        }, b -> {
            // No limit is checked on read, unlike Minecraft, which rejects a count above max.
            int n = (int) readVar(b, 5);
            List<V> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) out.add(codec.decode(b));
            return out;
        });
    }

    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // Sends the value as JSON text in a string of at most 32767 characters, where Minecraft
        // sends it as NBT.
        return STRING_UTF8.map(s -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(s)).getOrThrow(), v -> codec.encodeStart(JsonOps.INSTANCE, v).getOrThrow().toString());
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return StreamCodec.of((b, v) -> STRING_UTF8.encode(b, codec.encodeStart(RegistryOps.create(JsonOps.INSTANCE, b.registryAccess()), v).getOrThrow().toString()),
                b -> codec.parse(RegistryOps.create(JsonOps.INSTANCE, b.registryAccess()), JsonParser.parseString(STRING_UTF8.decode(b))).getOrThrow());
    }
}
