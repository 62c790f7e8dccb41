// Stand-in for Fabric API's BuiltinItemRendererRegistry: stores one dynamic renderer per item.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

public interface BuiltinItemRendererRegistry {
    BuiltinItemRendererRegistry INSTANCE = new BuiltinItemRendererRegistry() {
        private final Map<class_1935, DynamicItemRenderer> renderers = new ConcurrentHashMap<>();

        @Override
        public void register(class_1935 item, DynamicItemRenderer renderer) {
            // A second register for the same item replaces the earlier renderer here, whereas
            // Fabric API throws IllegalArgumentException.
            renderers.put(item, renderer);
        }

        @Override
        public DynamicItemRenderer get(class_1935 item) {
            return renderers.get(item);
        }
    };

    void register(class_1935 item, DynamicItemRenderer renderer);

    DynamicItemRenderer get(class_1935 item);

    @FunctionalInterface
    interface DynamicItemRenderer {
        void render(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
    }
}
