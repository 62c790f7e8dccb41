// Stand-in for Minecraft's PersistentStateManager (class_26): states by id, saved as NBT into a plain store that outlives the manager.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_2487> storage;
    private final Map<String, class_18> loaded = new HashMap<>();

    /** Stand-in only: storage maps each id to its saved NBT, like the data folder of a world save. */
    public class_26(Map<String, class_2487> storage) {
        this.storage = storage;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) loaded.computeIfAbsent(id, key -> storage.containsKey(key)
                ? type.comp_1915().apply(storage.get(key).copy(), null)
                : type.comp_1914().get());
    }

    /** Stand-in only: writes every dirty state into the storage, as a world save does. */
    public void save() {
        loaded.forEach((id, state) -> {
            if (state.isDirty()) {
                storage.put(id, state.method_75(new class_2487(), null));
                state.clean();
            }
        });
    }
}
