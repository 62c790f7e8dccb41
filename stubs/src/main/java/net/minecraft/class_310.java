// Stand-in for Minecraft's MinecraftClient (class_310): the client's world and player and its task queue.
package net.minecraft;

public class class_310 extends class_4093<Runnable> {
    public class_638 field_1687;
    public class_746 field_1724;

    public boolean method_1493() {
        return false;
    }
}
