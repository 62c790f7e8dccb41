// Stand-in for Minecraft's RaycastContext (class_3959): only its FluidHandling (class_242) is used.
package net.minecraft;

public class class_3959 {
    public enum class_242 {
        field_1348
    }
}
