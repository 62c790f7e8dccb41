// Stand-in for Minecraft's BlockState (class_2680): a solid block or air.
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
    /** Stand-in only: a full-cube block and an empty one. */
    public static final class_2680 SOLID = new class_2680(class_259.method_1077());
    public static final class_2680 AIR = new class_2680(class_259.method_1073());

    private class_2680(class_265 collisionShape) {
        super(collisionShape);
    }
}
