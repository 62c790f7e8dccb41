/*
 * Reusable tool that looks for a PlushieEntity in front of the player and passes it to
 * PlushieTools.inspect. It only acts for a non-sneaking class_3222 player when world.field_9236 is
 * false, ray-casting within PlushieTools.DEFAULT_REACH. It keeps no state and never modifies the
 * stack; every branch returns the same stack wrapped in a result.
 */
package dev.cyrilix.item;

import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.util.PlushieTools;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

public class PlushieInspectToolItem extends class_1792 {
    public PlushieInspectToolItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // When field_9236 is set, it returns method_22427 at once, before the player check and the
        // ray cast.
        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(stack);
        }
        // A sneaking player receives the release_sneak message and a method_22431 result, so
        // sneak-use never inspects.
        if (player.method_18276()) {
            serverPlayer.method_7353(class_2561.method_43471("commands.cobblemon-plushies.tool.release_sneak"), true);
            return class_1271.method_22431(stack);
        }
        // A miss, or a hit on anything but a PlushieEntity, ends the use.
        class_3966 hit = PlushieTools.raycastPlushie(serverPlayer, PlushieTools.DEFAULT_REACH);
        if (hit == null || !(hit.method_17782() instanceof PlushieEntity entity)) {
            return class_1271.method_22430(stack);
        }
        class_1269 result = PlushieTools.inspect(serverPlayer, entity);
        // The tool's result mirrors PlushieTools.inspect: method_22427 when its method_23665() is
        // true, otherwise method_22431.
        return result.method_23665() ? class_1271.method_22427(stack) : class_1271.method_22431(stack);
    }

    /**
     * Fixed lines that do not depend on the stack: the inspect hint, then the reusable note.
     */
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.tool.inspect").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.tool.reusable").method_27692(class_124.field_1063));
    }
}
