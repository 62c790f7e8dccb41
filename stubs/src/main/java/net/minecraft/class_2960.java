// Stand-in for Minecraft's Identifier (class_2960): "namespace:path" with the vanilla character rules.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_2960 {
    public static final Codec<class_2960> field_25139 = new Codec<>() {
        @Override
        public Object encode(class_2960 value) {
            return value.toString();
        }

        @Override
        public class_2960 decode(Object tree) {
            class_2960 id = tree instanceof String text ? method_12829(text) : null;
            // Throws here, where Minecraft's codec returns a DataResult error.
            if (id == null) {
                throw new IllegalArgumentException("Not a valid identifier: " + tree);
            }
            return id;
        }
    };

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        class_2960 id = method_43902(namespace, path);
        // Throws IllegalArgumentException; the real one throws InvalidIdentifierException.
        if (id == null) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        return id;
    }

    public static class_2960 method_60656(String path) {
        return method_60655("minecraft", path);
    }

    public static class_2960 method_12829(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? method_43902("minecraft", text) : method_43902(text.substring(0, colon), text.substring(colon + 1));
    }

    public static class_2960 method_43902(String namespace, String path) {
        boolean valid = namespace.chars().allMatch(c -> valid(c) && c != '/') && path.chars().allMatch(class_2960::valid);
        // Rejects an empty namespace, which the real tryParse allows; real parsing of ":path"
        // gives minecraft:path instead of null.
        return valid && !namespace.isEmpty() ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(int c) {
        return c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9');
    }

    public String method_12832() {
        return path;
    }

    public String method_12836() {
        return namespace;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
