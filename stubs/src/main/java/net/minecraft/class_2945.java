// Stand-in for Minecraft's DataTracker (class_2945): values stored per key, ids given per class in registration order.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) {
        this.values = values;
    }

    public static <T> class_2940<T> method_12791(Class<? extends class_9221> owner, class_2941<T> handler) {
        // Counts per class only; the real one continues past superclass ids.
        int id = NEXT_IDS.merge(owner, 1, Integer::sum) - 1;
        return new class_2940<>(id, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Unregistered tracked data " + key);
        }
        return (T) values.get(key);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        // No dirty mark or onTrackedDataSet call, unlike the real set.
        method_12789(key);
        values.put(key, value);
    }

    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        public class_9222(class_9221 owner) {
        }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public class_2945 method_56911() {
            return new class_2945(values);
        }
    }
}
