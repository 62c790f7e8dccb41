// Stand-in for Cobblemon's PokemonItemRenderer: no drawing; keeps what it was last asked to draw.
package com.cobblemon.mod.common.client.render.item;

import com.cobblemon.mod.common.item.PokemonItem;

import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

public class PokemonItemRenderer implements CobblemonBuiltinItemRenderer {
    /** The last draw request of any instance (species and aspects are null / empty for a stack without display data). */
    public static Drawn lastDrawn;

    public record Drawn(class_2960 species, Set<String> aspects, class_811 mode, class_4587 matrices, int light) {
    }

    @Override
    public void render(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        PokemonItem.Display display = stack.method_57824(PokemonItem.DISPLAY);
        lastDrawn = display == null
                ? new Drawn(null, Set.of(), mode, matrices, light)
                : new Drawn(display.species(), display.aspects(), mode, matrices, light);
    }
}
