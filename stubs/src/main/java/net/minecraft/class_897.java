// Stand-in for Minecraft's EntityRenderer (class_897): the base render draws the name label, kept as drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_897<T extends class_1297> {
    /** Stand-in only: the name labels drawn, in order. */
    public final List<class_2561> labels = new ArrayList<>();

    protected class_897(class_5617.class_5618 context) {
    }

    public abstract class_2960 method_3931(T entity);

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (entity.method_16914()) {
            labels.add(entity.method_5476());
        }
    }
}
