// Stand-in for Cobblemon's CobblemonBuiltinItemRenderer: draws an item stack in code.
package com.cobblemon.mod.common.client.render.item;

import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

@FunctionalInterface
public interface CobblemonBuiltinItemRenderer {
    void render(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
}
