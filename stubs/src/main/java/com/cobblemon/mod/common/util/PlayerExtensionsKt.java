// Stand-in for Cobblemon's PlayerExtensions.kt: a stepped ray test of whether one entity looks at another.
package com.cobblemon.mod.common.util;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;

public final class PlayerExtensionsKt {
    private PlayerExtensionsKt() {
    }

    /** Steps from self's eyes along its look direction up to maxDistance; true once a point is inside other's box. */
    public static boolean isLookingAt(class_1297 self, class_1297 other, float maxDistance, float stepDistance) {
        class_243 eye = self.method_33571();
        class_243 direction = self.method_5828(1.0F);
        class_238 box = other.method_5829();
        for (int step = 0; step * stepDistance <= maxDistance; step++) {
            if (box.method_1006(eye.method_1019(direction.method_1021(step * stepDistance)))) {
                return true;
            }
        }
        return false;
    }
}
