// Stand-in for Minecraft's Item (class_1792) with its Settings (class_1793) and TooltipContext (class_9635): the default behaviours the mod overrides.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    int maxCount() {
        return maxCount;
    }

    /** "item.namespace.path" from the item's registry id. */
    public class_2561 method_7864(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return class_2561.method_43471(id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832());
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public boolean method_7886(class_1799 stack) {
        return false;
    }

    /** Default slot behaviour: a carried stack of the same item and data is merged into this one. */
    public boolean method_31566(class_1799 stack, class_1799 otherStack, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference) {
        return merge(otherStack, stack);
    }

    /** Default slot behaviour: this carried stack is merged into the slot's stack of the same item and data. */
    public boolean method_31565(class_1799 stack, class_1735 slot, class_5536 clickType, class_1657 player) {
        return merge(stack, slot.method_7677());
    }

    private static boolean merge(class_1799 from, class_1799 into) {
        if (into.method_7960() || from.method_7960() || !class_1799.sameItemAndComponents(from, into)) {
            return false;
        }
        int moved = Math.min(from.getCount(), into.method_7909().maxCount() - into.getCount());
        into.setCount(into.getCount() + moved);
        from.method_7934(moved);
        return moved > 0;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** The block the player looks at within 5 blocks (voxel walk from the eyes), or a miss. */
    protected static class_3965 method_7872(class_1937 world, class_1657 player, class_3959.class_242 fluidHandling) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1.0F);
        class_2338 previous = null;
        for (int step = 0; step <= 500; step++) {
            class_243 point = eye.method_1019(look.method_1021(step * 0.01));
            class_2338 pos = new class_2338(class_3532.method_15357(point.field_1352), class_3532.method_15357(point.field_1351), class_3532.method_15357(point.field_1350));
            if (pos.equals(previous)) {
                continue;
            }
            if (!world.method_8320(pos).method_26220(world, pos).method_1110()) {
                return new class_3965(false, pos, previous == null ? class_2350.field_11036 : faceBetween(pos, previous));
            }
            previous = pos;
        }
        return new class_3965(true, previous, class_2350.field_11036);
    }

    private static class_2350 faceBetween(class_2338 hit, class_2338 from) {
        for (class_2350 direction : class_2350.values()) {
            if (hit.method_10093(direction).equals(from)) {
                return direction;
            }
        }
        return class_2350.field_11036;
    }

    public static class class_1793 {
        private int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }

    public interface class_9635 {
    }
}
