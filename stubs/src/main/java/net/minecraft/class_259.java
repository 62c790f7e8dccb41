// Stand-in for Minecraft's VoxelShapes (class_259): the full cube and the empty shape.
package net.minecraft;

public final class class_259 {
    private static final class_265 FULL_CUBE = shape(false);
    private static final class_265 EMPTY = shape(true);

    private class_259() {
    }

    public static class_265 method_1077() {
        return FULL_CUBE;
    }

    public static class_265 method_1073() {
        return EMPTY;
    }

    private static class_265 shape(boolean empty) {
        return new class_265() {
            @Override
            public boolean method_1110() {
                return empty;
            }

            @Override
            public double method_1105(class_2350.class_2351 axis) {
                return empty ? Double.NEGATIVE_INFINITY : 1.0;
            }

            @Override
            public double method_1091(class_2350.class_2351 axis) {
                return empty ? Double.POSITIVE_INFINITY : 0.0;
            }
        };
    }
}
