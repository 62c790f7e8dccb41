// Stand-in for DataFixerUpper's PrimitiveCodec: a codec for one plain tree value (string, boolean or number).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

public interface PrimitiveCodec<A> extends Codec<A> {
}
