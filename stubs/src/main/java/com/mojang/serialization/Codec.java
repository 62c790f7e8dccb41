// Stand-in for DataFixerUpper's Codec, working on a plain tree: null, String, Boolean, Number,
// List<Object> or Map<String, Object>. A null field value counts as absent.
package com.mojang.serialization;

import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public interface Codec<A> {
    PrimitiveCodec<String> STRING = PrimitiveCodecs.of("string", tree -> tree instanceof String s ? s : null);
    PrimitiveCodec<Boolean> BOOL = PrimitiveCodecs.of("boolean", tree -> tree instanceof Boolean b ? b : null);
    PrimitiveCodec<Integer> INT = PrimitiveCodecs.of("number", tree -> tree instanceof Number n ? n.intValue() : null);
    PrimitiveCodec<Float> FLOAT = PrimitiveCodecs.of("number", tree -> tree instanceof Number n ? n.floatValue() : null);

    Object encode(A value);

    /**
     * Throws IllegalArgumentException when the tree does not fit.
     */
    A decode(Object tree);

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public Object encode(List<A> value) {
                List<Object> tree = new ArrayList<>();
                for (A item : value) {
                    tree.add(element.encode(item));
                }
                return tree;
            }

            @Override
            public List<A> decode(Object tree) {
                if (!(tree instanceof List<?> list)) {
                    throw new IllegalArgumentException("Not a list: " + tree);
                }
                List<A> value = new ArrayList<>();
                for (Object item : list) {
                    // The first element that fails ends decoding with its exception, while
                    // DataFixerUpper's list codec reports errors in a DataResult and can keep the
                    // elements that did decode.
                    value.add(element.decode(item));
                }
                return value;
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, Object> map) {
                Object tree = map.get(name);
                if (tree == null) {
                    throw new IllegalArgumentException("Missing field " + name);
                }
                return codec.decode(tree);
            }

            @Override
            public void encode(A value, Map<String, Object> out) {
                out.put(name, codec.encode(value));
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, Object> map) {
                Object tree = map.get(name);
                return tree == null ? defaultValue : codec.decode(tree);
            }

            @Override
            public void encode(A value, Map<String, Object> out) {
                if (!Objects.equals(value, defaultValue)) {
                    out.put(name, codec.encode(value));
                }
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return optionalField(name, false);
    }

    default MapCodec<Optional<A>> lenientOptionalFieldOf(String name) {
        return optionalField(name, true);
    }

    /**
     * When lenient, a present value that does not decode reads as empty instead of throwing.
     */
    private MapCodec<Optional<A>> optionalField(String name, boolean lenient) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(Map<String, Object> map) {
                Object tree = map.get(name);
                if (tree == null) {
                    return Optional.empty();
                }
                try {
                    return Optional.of(codec.decode(tree));
                } catch (IllegalArgumentException e) {
                    if (lenient) {
                        return Optional.empty();
                    }
                    throw e;
                }
            }

            @Override
            public void encode(Optional<A> value, Map<String, Object> out) {
                value.ifPresent(present -> out.put(name, codec.encode(present)));
            }
        };
    }
}
