// Stand-in for Minecraft's DataTracked (class_9221): what owns a data tracker.
package net.minecraft;

public interface class_9221 {
}
