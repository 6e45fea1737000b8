// Stand-in for DataFixerUpper's Applicative: only the members Updraft calls.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F, Mu> {
    <R> App<F, R> combine(List<App<F, ?>> parts, Function<Object[], R> build);
}
