// Stand-in helper for DataFixerUpper's primitive codecs: the value is its own tree; decoding checks its kind.
package com.mojang.serialization;

import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.function.Function;

final class PrimitiveCodecs {
    /**
     * read returns null when the tree is not of this kind.
     */
    static <A> PrimitiveCodec<A> of(String kind, Function<Object, A> read) {
        return new PrimitiveCodec<>() {
            @Override
            public Object encode(A value) {
                return value;
            }

            @Override
            public A decode(Object tree) {
                A value = read.apply(tree);
                if (value == null) {
                    throw new IllegalArgumentException("Not a " + kind + ": " + tree);
                }
                return value;
            }
        };
    }

    private PrimitiveCodecs() {
    }
}
