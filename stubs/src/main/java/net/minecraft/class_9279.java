// Stand-in for Minecraft's NbtComponent (class_9279): custom NBT data on a stack.
package net.minecraft;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** Stand-in only: wraps a copy of the compound. */
    public static class_9279 of(class_2487 nbt) {
        return new class_9279(nbt.copy());
    }

    public class_2487 method_57461() {
        return nbt.copy();
    }
}
