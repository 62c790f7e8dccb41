/*
 * Finds the plushie a command source refers to. For a class_3222 executor it first raycasts along
 * the view direction. Failing that, it searches a box grown by reach around any executor in a
 * class_3218 level and returns the plushie with the smallest method_5707 distance from the
 * executor's method_33571 point. A source with no entity, or one in another kind of level, gets an
 * empty result.
 */
package dev.cyrilix.util;

import dev.cyrilix.entity.PlushieEntity;

import java.util.Comparator;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_2168;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

public final class PlushieCommandTargets {
    /**
     * The reach used by the single-argument overload.
     */
    private static final double DEFAULT_REACH = 8.0D;

    private PlushieCommandTargets() {
    }

    public static Optional<PlushieEntity> findTargetPlushie(class_2168 source) {
        return findTargetPlushie(source, DEFAULT_REACH);
    }

    public static Optional<PlushieEntity> findTargetPlushie(class_2168 source, double reach) {
        class_1297 executor = source.method_9228();
        if (executor instanceof class_3222 player) {
            Optional<PlushieEntity> lookedAt = raycastPlushie(player, reach);
            if (lookedAt.isPresent()) {
                return lookedAt;
            }
        }
        // Covers both a source with no entity and a level that is not a class_3218.
        if (!(source.method_9225() instanceof class_3218 level) || executor == null) {
            return Optional.empty();
        }
        class_243 origin = executor.method_33571();
        class_238 search = executor.method_5829().method_1014(reach);
        return level.method_18467(PlushieEntity.class, search).stream()
                .filter(plushie -> !(executor instanceof class_1309 living) || living.method_6057(plushie))
                .min(Comparator.comparingDouble(plushie -> plushie.method_5707(origin)));
    }

    private static Optional<PlushieEntity> raycastPlushie(class_3222 player, double reach) {
        class_243 start = player.method_5836(1.0F);
        class_243 look = player.method_5828(1.0F);
        class_243 end = start.method_1019(look.method_1021(reach));
        // The box is the player's box stretched along the look vector by reach and then grown by 1
        // on every side, so it holds every candidate along the ray.
        class_238 search = player.method_5829().method_18804(look.method_1021(reach)).method_1014(1.0D);
        // Only plushies for which method_5863 is true and method_31481 is false can be hit.
        Predicate<class_1297> predicate = entity -> entity instanceof PlushieEntity
                && entity.method_5863()
                && !entity.method_31481();
        // The last argument is reach squared, so a reach of 8 passes 64.
        class_3966 hit = class_1675.method_18075(player, start, end, search, predicate, reach * reach);
        if (hit != null && hit.method_17782() instanceof PlushieEntity plushie) {
            return Optional.of(plushie);
        }
        return Optional.empty();
    }
}
