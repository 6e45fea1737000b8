// Stand-in for DataFixerUpper's MapCodec: a codec for some fields of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Reads and writes a record's fields as plain Java maps with String keys, unlike DataFixerUpper's
 * MapCodec, which decodes a MapLike and encodes through a RecordBuilder; codec() wraps one as a
 * whole-map Codec.
 */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public abstract <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out);

    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) { return self.encode(v, ops, new LinkedHashMap<>()).map(ops::createMap); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T in) { return ops.getMap(in).flatMap(m -> self.decode(ops, m)); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> in) { return self.decode(ops, in).map(to); }
            public <T> DataResult<Map<String, T>> encode(S v, DynamicOps<T> ops, Map<String, T> out) { return self.encode(from.apply(v), ops, out); }
        };
    }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) { return DataResult.success(value.get()); }
            public <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> out) { return DataResult.success(out); }
        };
    }

    /**
     * These are static helpers here, whereas DataFixerUpper offers them as Codec.fieldOf and
     * Codec.optionalFieldOf.
     */
    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return optionalField(name, codec).xmap(o -> o.orElse(null), Optional::of).required(name);
    }

    private MapCodec<A> required(String name) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) {
                return in.containsKey(name) ? self.decode(ops, in) : DataResult.error(() -> "No key " + name + " in " + in.keySet());
            }

            public <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> out) { return self.encode(v, ops, out); }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> in) {
                T t = in.get(name);
                return t == null ? DataResult.success(Optional.empty()) : codec.parse(ops, t).map(Optional::of);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> v, DynamicOps<T> ops, Map<String, T> out) {
                return v.isEmpty() ? DataResult.success(out) : codec.encodeStart(ops, v.get()).map(t -> { out.put(name, t); return out; });
            }
        };
    }
}
