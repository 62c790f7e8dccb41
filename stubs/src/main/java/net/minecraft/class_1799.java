// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and its data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Holds an item, a count and a plain component map without the item's default components, unlike
 * Minecraft; a stack is empty when it is the shared empty stack, has no item, or has a count of
 * zero or less.
 */
public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || count <= 0;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_1792 method_7909() {
        return item;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    public static boolean method_7984(class_1799 left, class_1799 right) {
        return left.item == right.item;
    }

    /** Stand-in only. */
    public int getCount() {
        return method_7960() ? 0 : count;
    }

    /** Stand-in only. */
    public void setCount(int count) {
        this.count = count;
    }

    int maxCount() {
        return item.maxCount();
    }

    /** Stand-in only: same item and equal components, so the stacks may combine. */
    public static boolean sameItemAndComponents(class_1799 left, class_1799 right) {
        return left.item == right.item && Objects.equals(left.components, right.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + (item == null ? "air" : class_7923.field_41178.method_10221(item));
    }
}
