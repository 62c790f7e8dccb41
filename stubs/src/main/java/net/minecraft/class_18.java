// Stand-in for Minecraft's PersistentState (class_18) and its Type (class_8645): saved data with a dirty flag.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public class_18() {
    }

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    public void method_80() {
        dirty = true;
    }

    /** Stand-in only. */
    public boolean isDirty() {
        return dirty;
    }

    void clean() {
        dirty = false;
    }

    public record class_8645<T extends class_18>(Supplier<T> comp_1914, BiFunction<class_2487, class_7225.class_7874, T> comp_1915, class_4284 comp_1916) {
    }
}
