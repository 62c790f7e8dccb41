// Stand-in for Minecraft's ProjectileUtil (class_1675): the entity ray cast along a segment.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {
    }

    /** The nearest entity other than the caster, inside box and accepted by predicate, whose box the segment enters. */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistanceSq) {
        class_1297 nearest = null;
        double nearestSq = maxDistanceSq;
        for (class_1297 candidate : entity.method_37908().method_18467(class_1297.class, box)) {
            if (candidate == entity || !predicate.test(candidate)) {
                continue;
            }
            var hit = candidate.method_5829().method_992(min, max);
            if (hit.isPresent() && min.method_1025(hit.get()) < nearestSq) {
                nearest = candidate;
                nearestSq = min.method_1025(hit.get());
            }
        }
        return nearest == null ? null : new class_3966(nearest);
    }
}
