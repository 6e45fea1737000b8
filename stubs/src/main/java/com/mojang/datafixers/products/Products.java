// Stand-in for DataFixerUpper's Products: only the members Updraft calls.
package com.mojang.datafixers.products;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.util.*;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Products {
    /**
     * Fields sit in one list here, while DataFixerUpper's P records hold t1, t2 and so on, and go
     * up to P16.
     */
    record P1<F, T1>(List<App<F, ?>> parts) {
        /**
         * Values reach f as an Object array through combine, which DataFixerUpper's Applicative
         * does not have; there apply chains ap calls.
         */
        public <R> App<F, R> apply(Applicative<F, ?> i, Function<T1, R> f) { return i.combine(parts, a -> f.apply((T1) a[0])); }
    }
    record P2<F, T1, T2>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, BiFunction<T1, T2, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1])); }
    }
    record P3<F, T1, T2, T3>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, Function3<T1, T2, T3, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2])); }
    }
    record P4<F, T1, T2, T3, T4>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, Function4<T1, T2, T3, T4, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3])); }
    }
    record P5<F, T1, T2, T3, T4, T5>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, Function5<T1, T2, T3, T4, T5, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4])); }
    }
    record P6<F, T1, T2, T3, T4, T5, T6>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, Function6<T1, T2, T3, T4, T5, T6, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5])); }
    }
    record P7<F, T1, T2, T3, T4, T5, T6, T7>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, Function7<T1, T2, T3, T4, T5, T6, T7, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6])); }
    }
    record P8<F, T1, T2, T3, T4, T5, T6, T7, T8>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7])); }
    }
    record P9<F, T1, T2, T3, T4, T5, T6, T7, T8, T9>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8])); }
    }
    record P10<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>(List<App<F, ?>> parts) {
        public <R> App<F, R> apply(Applicative<F, ?> i, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> f) { return i.combine(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9])); }
    }
}
