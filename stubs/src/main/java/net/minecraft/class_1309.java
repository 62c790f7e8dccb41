// Stand-in for Minecraft's LivingEntity (class_1309): held stacks and line of sight.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps stacks per hand, empty where unset, and tests line of sight by sampling blocks every tenth
 * of a block, without the distance limit Minecraft's check applies.
 */
public abstract class class_1309 extends class_1297 {
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.field_8037);
    }

    /** Stand-in only. */
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }

    /** True when no solid block stands between the two eye positions (sampled every tenth of a block). */
    public boolean method_6057(class_1297 other) {
        class_243 from = method_33571();
        class_243 to = other.method_33571();
        int steps = (int) Math.ceil(Math.sqrt(from.method_1025(to)) * 10);
        for (int i = 1; i < steps; i++) {
            class_243 point = from.method_1019(new class_243(to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350).method_1021((double) i / steps));
            class_2338 pos = new class_2338(class_3532.method_15357(point.field_1352), class_3532.method_15357(point.field_1351), class_3532.method_15357(point.field_1350));
            if (!method_37908().method_8320(pos).method_26220(method_37908(), pos).method_1110()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
