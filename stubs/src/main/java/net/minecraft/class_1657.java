// Stand-in for Minecraft's PlayerEntity (class_1657): name, inventory, abilities, stats and the messages sent to the player.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Treats the main hand as the inventory's selected slot and records messages and stat counts in
 * memory. Dropping places the stack 0.3 below the eyes with no throw velocity or pickup delay and
 * ignores the ownership flag, unlike Minecraft.
 */
public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();
    private final Map<class_3445<?>, Integer> stats = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private boolean spectator;

    /** Stand-in only: a message as the player received it. */
    public record Message(class_2561 text, boolean overlay) {
    }

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.selected() : super.method_5998(hand);
    }

    @Override
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) {
            inventory.setSelected(stack);
        } else {
            super.setStackInHand(hand, stack);
        }
    }

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message, overlay));
    }

    @Override
    public void method_43496(class_2561 message) {
        messages.add(new Message(message, false));
    }

    /** Stand-in only: every message sent so far, in order. */
    public List<Message> messages() {
        return messages;
    }

    public boolean method_7337() {
        return abilities.field_7477;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    /** Stand-in only. */
    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 item = new class_1542(method_37908(), method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    public void method_7259(class_3445<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** Stand-in only: how often a stat was counted. */
    public int statCount(class_3445<?> stat) {
        return stats.getOrDefault(stat, 0);
    }
}
