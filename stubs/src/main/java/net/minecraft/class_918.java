// Stand-in for Minecraft's ItemRenderer (class_918): draws nothing; keeps the stacks it was asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_918 {
    /** Stand-in only: the stacks drawn by the vanilla path. */
    public final List<class_1799> drawn = new ArrayList<>();

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices, class_4597 vertexConsumers, class_1937 world, int seed) {
        drawn.add(stack);
    }
}
