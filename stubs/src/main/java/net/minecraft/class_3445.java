// Stand-in for Minecraft's Stat (class_3445): one per stat type and value.
package net.minecraft;

public class class_3445<T> {
    class_3445(class_3448<T> type, T value) {
    }
}
