// Stand-in for DataFixerUpper's MapCodec: reads and writes one field of a Map tree.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Throws IllegalArgumentException when the map does not fit.
     */
    public abstract A decode(Map<String, Object> map);

    public abstract void encode(A value, Map<String, Object> out);

    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
