/*
 * Registers the plushie entity type as cobblemon-plushies:plushie, built from PlushieEntity's
 * constructor with a 0.35 by 0.35 size and the values 10 and 20 passed to the builder.
 */
package dev.cyrilix.registry;

import dev.cyrilix.entity.PlushieEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModEntities {
    /**
     * Null until register runs, so anything that reads it earlier sees null.
     */
    public static class_1299<PlushieEntity> PLUSHIE;

    private ModEntities() {
    }

    public static void register() {
        PLUSHIE = class_2378.method_10230(
                class_7923.field_41177,
                class_2960.method_60655("cobblemon-plushies", "plushie"),
                class_1299.class_1300.method_5903(PlushieEntity::new, class_1311.field_17715)
                        .method_17687(0.35f, 0.35f)
                        .method_27299(10)
                        .method_27300(20)
                        .method_5905(class_2960.method_60655("cobblemon-plushies", "plushie").toString())
        );
    }
}
