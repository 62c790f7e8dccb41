// Stand-in for Minecraft's EntityType (class_1299) and its Builder (class_1300) and factory (class_4049).
package net.minecraft;

/**
 * Builds entity types from a factory, a size and an id; the spawn group, tracking range and update
 * interval passed in are dropped, unlike Minecraft, whose builder stores them on the type.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = class_1300.<class_1657>method_5903((type, world) -> null, class_1311.field_17715)
            .method_17687(0.6F, 1.8F).method_5905("minecraft:player");
    public static final class_1299<class_1542> field_6052 = class_1300.<class_1542>method_5903((type, world) -> null, class_1311.field_17715)
            .method_17687(0.25F, 0.25F).method_5905("minecraft:item");

    private final class_4049<T> factory;
    private final class_4048 dimensions;
    private final String id;

    private class_1299(class_4049<T> factory, class_4048 dimensions, String id) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.id = id;
    }

    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    class_4048 dimensions() {
        return dimensions;
    }

    String id() {
        return id;
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = class_4048.method_18384(0.6F, 1.8F);

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            dimensions = class_4048.method_18384(width, height);
            return this;
        }

        public class_1300<T> method_27299(int range) {
            return this;
        }

        public class_1300<T> method_27300(int interval) {
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(factory, dimensions, id);
        }
    }
}
