// Stand-in for DataFixerUpper's Codec: only the members Updraft calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;

import java.util.*;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean v) { return DataResult.success(ops.createBoolean(v)); }
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String v) { return DataResult.success(ops.createString(v)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
    };
    Codec<Integer> INT = numeric(Number::intValue);
    Codec<Long> LONG = numeric(Number::longValue);
    Codec<Float> FLOAT = numeric(Number::floatValue);
    Codec<Double> DOUBLE = numeric(Number::doubleValue);

    private static <N extends Number> Codec<N> numeric(Function<Number, N> convert) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N v) { return DataResult.success(ops.createNumeric(v)); }
            public <T> DataResult<N> parse(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(convert); }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max
                ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    // Runs each step in turn and stops at the first error.
    private static <E, R> DataResult<List<R>> all(Iterable<E> items, Function<E, DataResult<R>> step) {
        List<R> out = new ArrayList<>();
        for (E e : items) {
            DataResult<R> r = step.apply(e);
            if (r.isError()) return DataResult.error(r.error().get().messageSupplier());
            out.add(r.getOrThrow());
        }
        return DataResult.success(out);
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> v) { return all(v, e -> element.encodeStart(ops, e)).map(ops::createList); }
            // Any bad element fails the whole list here; DataFixerUpper keeps the good ones as a
            // partial result and reports each bad one.
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T in) { return ops.getList(in).flatMap(l -> all(l, t -> element.parse(ops, t))).map(List::copyOf); }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> v) {
                Map<String, T> out = new LinkedHashMap<>();
                return all(v.entrySet(), e -> keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue)
                        .flatMap(k -> valueCodec.encodeStart(ops, e.getValue()).map(t -> out.put(k, t))))
                        .map(x -> ops.createMap(out));
            }

            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T in) {
                Map<K, V> out = new LinkedHashMap<>();
                // As with lists, the first bad entry fails the whole map, where DataFixerUpper
                // keeps a partial map.
                return ops.getMap(in).flatMap(m -> all(m.entrySet(), e -> keyCodec.parse(ops, ops.createString(e.getKey()))
                        .flatMap(k -> valueCodec.parse(ops, e.getValue()).map(v -> out.put(k, v))))).map(x -> out);
            }
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> v) {
                return v.map(f -> first.encodeStart(ops, f), s -> second.encodeStart(ops, s));
            }

            public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T in) {
                DataResult<Either<F, S>> f = first.parse(ops, in).map(Either::left);
                // When both codecs fail, only the second's error comes back; DataFixerUpper's
                // message names both failures.
                return f.isSuccess() ? f : second.parse(ops, in).map(Either::right);
            }
        };
    }

    static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this); }

    // The default value is left out when encoding, as in DataFixerUpper.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S v) { return from.apply(v).<A>map(a -> a).flatMap(a -> self.encodeStart(ops, a)); }
            public <T> DataResult<S> parse(DynamicOps<T> ops, T in) { return self.parse(ops, in).flatMap(a -> to.apply(a).map(s -> (S) s)); }
        };
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<E>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> in) {
                T t = in.get(typeKey);
                if (t == null) return DataResult.error(() -> "Missing type key " + typeKey);
                return self.parse(ops, t).flatMap(a -> ((MapCodec<E>) codec.apply(a)).decode(ops, in));
            }

            public <T> DataResult<Map<String, T>> encode(E value, DynamicOps<T> ops, Map<String, T> out) {
                A a = type.apply(value);
                return self.encodeStart(ops, a).flatMap(t -> {
                    out.put(typeKey, t);
                    return ((MapCodec<E>) codec.apply(a)).encode(value, ops, out);
                });
            }
        }.codec();
    }
}
