// Stand-in for DataFixerUpper's Applicative: combines several boxed values into one with a function.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    /**
     * Boxes the function applied to the values of args, passed in the same order.
     */
    <R> App<F, R> combine(List<App<F, ?>> args, Function<Object[], R> function);

    interface Mu {
    }
}
