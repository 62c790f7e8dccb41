/*
 * Creates the four mod items with a stack limit of 64 each, registers them under the
 * cobblemon-plushies namespace and keeps them in static fields for other code.
 */
package dev.cyrilix.registry;

import dev.cyrilix.item.PlushieInspectToolItem;
import dev.cyrilix.item.PlushieItem;
import dev.cyrilix.item.PlushieRotateToolItem;
import dev.cyrilix.item.PlushieSpawnEggItem;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModItems {
    /**
     * These fields are null until register runs; a check such as ItemRendererMixin's comparison
     * against SPAWN_EGG cannot match before then.
     */
    public static class_1792 PLUSHIE;
    public static class_1792 SPAWN_EGG;
    public static class_1792 ROTATE_TOOL;
    public static class_1792 INSPECT_TOOL;

    private ModItems() {
    }

    public static void register() {
        PLUSHIE = register("plushie", new PlushieItem(new class_1792.class_1793().method_7889(64)));
        SPAWN_EGG = register("spawn_egg", new PlushieSpawnEggItem(new class_1792.class_1793().method_7889(64)));
        ROTATE_TOOL = register("rotate_tool", new PlushieRotateToolItem(new class_1792.class_1793().method_7889(64)));
        INSPECT_TOOL = register("inspect_tool", new PlushieInspectToolItem(new class_1792.class_1793().method_7889(64)));
    }

    /**
     * Registers the item under the given path and returns the same instance so it can be stored in
     * a field.
     */
    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon-plushies", path), item);
    }
}
