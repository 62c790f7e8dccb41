// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, the selected one is the main hand.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    private final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    private int selectedSlot;

    /** Merges into stacks of the same item and data, then fills empty slots; true when all of the stack went in. */
    public boolean method_7394(class_1799 stack) {
        for (class_1799 slot : main) {
            if (!slot.method_7960() && class_1799.sameItemAndComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.maxCount() - slot.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < main.size() && !stack.method_7960(); i++) {
            if (main.get(i).method_7960()) {
                main.set(i, stack.method_7972());
                stack.setCount(0);
            }
        }
        return stack.method_7960();
    }

    /** Stand-in only: the stacks in slot order. */
    public List<class_1799> stacks() {
        return main;
    }

    class_1799 selected() {
        return main.get(selectedSlot);
    }

    void setSelected(class_1799 stack) {
        main.set(selectedSlot, stack);
    }
}
