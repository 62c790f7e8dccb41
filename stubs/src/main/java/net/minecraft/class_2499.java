// Stand-in for Minecraft's NbtList (class_2499): a list of tags.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    public class_2499() {
    }

    @Override
    public byte type() {
        return 9;
    }

    /**
     * Throws out of range; the real one gives an empty compound.
     */
    public class_2487 method_10602(int index) {
        return elements.get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    /**
     * Takes any tag type; the real list throws on a mismatch.
     */
    @Override
    public void add(int index, class_2520 element) {
        elements.add(index, element);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return elements.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return elements.remove(index);
    }

    class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 element : elements) {
            copy.add(element instanceof class_2487 compound ? compound.copy() : element instanceof class_2499 list ? list.copy() : element);
        }
        return copy;
    }
}
