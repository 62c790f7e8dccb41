// Stand-in for Minecraft's RenderLayer (class_1921): a layer named by its texture.
package net.minecraft;

public abstract class class_1921 {
    /** Stand-in only: the texture this layer draws with. */
    public final class_2960 texture;

    private class_1921(class_2960 texture) {
        this.texture = texture;
    }

    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921(texture) { };
    }
}
