// Stand-in for Cobblemon's CobblemonBuiltinItemRendererRegistry (a Kotlin object): item -> builtin renderer.
package com.cobblemon.mod.common.client.render.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;

public final class CobblemonBuiltinItemRendererRegistry {
    public static final CobblemonBuiltinItemRendererRegistry INSTANCE = new CobblemonBuiltinItemRendererRegistry();
    private final Map<class_1792, CobblemonBuiltinItemRenderer> renderers = new HashMap<>();

    private CobblemonBuiltinItemRendererRegistry() {
    }

    public void register(class_1792 item, CobblemonBuiltinItemRenderer renderer) {
        renderers.put(item, renderer);
    }

    public CobblemonBuiltinItemRenderer get(class_1792 item) {
        return renderers.get(item);
    }
}
