/*
 * Forwards the built-in item renderer callback, with every argument unchanged, to
 * PlushieModelRenderer.renderItem, so the Fabric and Cobblemon registrations share one drawing
 * path.
 */
package dev.cyrilix.client;

import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

public final class PlushieItemRenderer {
    private PlushieItemRenderer() {
    }

    public static void renderPlushie(
            class_1799 stack,
            class_811 mode,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            int overlay
    ) {
        PlushieModelRenderer.renderItem(stack, mode, matrices, vertexConsumers, light, overlay);
    }
}
