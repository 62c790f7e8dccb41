// Stand-in for Fabric API's ColorProviderRegistry: stores one color provider per object (ITEM only).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1935;
import net.minecraft.class_326;

/**
 * Only ITEM exists here; Fabric API also provides a BLOCK registry.
 */
public interface ColorProviderRegistry<T, P> {
    ColorProviderRegistry<class_1935, class_326> ITEM = new ColorProviderRegistry<>() {
        private final Map<class_1935, class_326> providers = new ConcurrentHashMap<>();

        @Override
        public void register(class_326 provider, class_1935... objects) {
            for (class_1935 object : objects) {
                providers.put(object, provider);
            }
        }

        @Override
        public class_326 get(class_1935 object) {
            return providers.get(object);
        }
    };

    @SuppressWarnings("unchecked")
    void register(P provider, T... objects);

    P get(T object);
}
