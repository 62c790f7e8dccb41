// Stand-in for Minecraft's VoxelShape (class_265): a full cube or an empty shape in block-local coordinates.
package net.minecraft;

public abstract class class_265 {
    public abstract boolean method_1110();

    public abstract double method_1105(class_2350.class_2351 axis);

    public abstract double method_1091(class_2350.class_2351 axis);
}
