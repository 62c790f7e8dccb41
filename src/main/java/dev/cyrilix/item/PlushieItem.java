/*
 * Placeable plushie item with two use paths: on a clicked block face, or in the air with a ray
 * cast. Both check for a PlushieDataComponent and a resolvable species, then share placePlushie,
 * which asks PlushiePlacement to create the plushie from the stored data. Names and most tooltip
 * lines come from PlushieDataItem; this class adds its name keys and the place and pickup hints.
 * The static createStack overloads only forward to PlushieStacks.
 */
package dev.cyrilix.item;

import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.util.PlushiePlacement;
import dev.cyrilix.util.PlushieStacks;
import dev.cyrilix.util.SpeciesRegistry;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class PlushieItem extends PlushieDataItem {
    public PlushieItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    protected class_2561 invalidName() {
        return class_2561.method_43471("item.cobblemon-plushies.plushie.invalid");
    }

    @Override
    protected class_2561 namedName(Species species) {
        return class_2561.method_43469("item.cobblemon-plushies.plushie.named", species.getTranslatedName());
    }

    @Override
    protected void appendTypeTooltip(class_1799 stack, List<class_2561> tooltip) {
        tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.place_hint").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.pickup_hint").method_27692(class_124.field_1063));
    }

    /**
     * Block-face use returns method_5812 early when field_9236 is set, and method_5814 for missing
     * data or an unresolved species. Otherwise it places at the context's clicked position and
     * face, using its method_8042 direction as the facing.
     */
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        // Reads the component directly from the stack instead of through PlushieStacks.getData, as
        // the in-air path does too.
        PlushieDataComponent data = context.method_8041().method_57824(PlushieDataComponent.TYPE);
        if (data == null) {
            return class_1269.field_5814;
        }

        Optional<Species> species = SpeciesRegistry.resolve(data.species());
        if (species.isEmpty()) {
            return class_1269.field_5814;
        }

        return placePlushie(
            (class_3218) world,
            context.method_8036(),
            context.method_8041(),
            data,
            species.get(),
            context.method_8037(),
            context.method_8038(),
            context.method_8042()
        );
    }

    /**
     * Unlike the block path, the data check comes before the field_9236 check, so a stack without
     * data returns method_22431 on both kinds of world.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        PlushieDataComponent data = stack.method_57824(PlushieDataComponent.TYPE);
        if (data == null) {
            return class_1271.method_22431(stack);
        }

        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        Optional<Species> species = SpeciesRegistry.resolve(data.species());
        if (species.isEmpty()) {
            return class_1271.method_22431(stack);
        }

        // Ray-casts with fluid mode field_1348 and continues only when the hit type is field_1332;
        // any other type fails the use. The hit's position and face then stand in for a clicked
        // block, with the player's method_5735 as the facing.
        class_3965 hitResult = method_7872(world, user, class_3959.class_242.field_1348);
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            return class_1271.method_22431(stack);
        }

        class_1269 result = placePlushie(
            (class_3218) world,
            user,
            stack,
            data,
            species.get(),
            hitResult.method_17777(),
            hitResult.method_17780(),
            user.method_5735()
        );
        // method_22427 when placement's method_23665() is true, otherwise method_22431, with the
        // same stack in both cases.
        return result.method_23665() ? class_1271.method_22427(stack) : class_1271.method_22431(stack);
    }

    /**
     * Returns method_5814 when placeFromComponent yields an empty Optional. On success it shrinks
     * the stack by one only if shouldConsumeItem allows it. It then awards the field_15372 stat
     * for this item to a class_3222 user, whether or not the stack shrank.
     */
    private class_1269 placePlushie(
        class_3218 world,
        class_1657 user,
        class_1799 stack,
        PlushieDataComponent data,
        Species species,
        class_2338 clickedPos,
        class_2350 clickedFace,
        class_2350 playerFacing
    ) {
        if (PlushiePlacement.placeFromComponent(world, user, species, clickedPos, clickedFace, playerFacing, data).isEmpty()) {
            return class_1269.field_5814;
        }

        if (PlushiePlacement.shouldConsumeItem(user)) {
            stack.method_7934(1);
        }
        if (user instanceof class_3222 serverPlayer) {
            serverPlayer.method_7259(class_3468.field_15372.method_14956(this));
        }
        return class_1269.field_21466;
    }

    /**
     * All three overloads pass their arguments unchanged to the matching PlushieStacks factory.
     */
    public static class_1799 createStack(Species species, UUID owner, String customName, int count) {
        return PlushieStacks.createPlushie(species, owner, customName, count);
    }

    public static class_1799 createStack(PlushieDataComponent data) {
        return PlushieStacks.createPlushie(data);
    }

    public static class_1799 createStack(Species species, UUID owner) {
        return PlushieStacks.createPlushie(species, owner);
    }
}
