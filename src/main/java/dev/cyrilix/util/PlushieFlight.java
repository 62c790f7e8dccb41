/*
 * Decides whether a plushie should hover when placed by looking up the species' form and reading
 * its movement behaviour. Callers ask placementHeightOffset, which turns the airborne test into a
 * one-block or zero offset. isAirborne resolves the species, picks a form and hands that form to
 * isAirborneForm for the behaviour test.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.ai.FlyBehaviour;
import com.cobblemon.mod.common.pokemon.ai.FormPokemonBehaviour;
import com.cobblemon.mod.common.pokemon.ai.MoveBehaviour;
import com.cobblemon.mod.common.pokemon.ai.WalkBehaviour;

import dev.cyrilix.component.PlushieDataComponent;

import java.util.List;

import net.minecraft.class_2960;

public final class PlushieFlight {
    public static final float FLYING_HEIGHT_OFFSET = 1.0F;
    public static final float GROUND_HEIGHT_OFFSET = 0.0F;

    private PlushieFlight() {
    }

    public static float placementHeightOffset(class_2960 speciesId, String formId, boolean shiny, List<String> extraAspects) {
        return isAirborne(speciesId, formId, shiny, extraAspects) ? FLYING_HEIGHT_OFFSET : GROUND_HEIGHT_OFFSET;
    }

    public static float placementHeightOffset(PlushieDataComponent data) {
        // A missing component is treated as grounded, so it gets an offset of 0.
        if (data == null) {
            return GROUND_HEIGHT_OFFSET;
        }
        return placementHeightOffset(data.species(), data.formId(), data.shiny(), data.extraAspects());
    }

    /**
     * Gives exactly the same answer as isAirborne.
     */
    @Deprecated
    public static boolean isFlying(class_2960 speciesId, String formId, boolean shiny, List<String> extraAspects) {
        return isAirborne(speciesId, formId, shiny, extraAspects);
    }

    /**
     * Returns false when the species id does not resolve. Otherwise a form is always chosen before
     * the behaviour test runs.
     */
    public static boolean isAirborne(class_2960 speciesId, String formId, boolean shiny, List<String> extraAspects) {
        return SpeciesRegistry.resolve(speciesId)
                .map(species -> {
                    var aspects = VariantResolver.renderAspects(speciesId, formId, shiny, extraAspects);
                    FormData form = species.getForm(aspects);
                    // Form lookup falls back in order: first by the rendered aspects, then by the
                    // form id, then the species' standard form.
                    if (form == null) {
                        form = VariantResolver.resolveFormData(species, formId);
                    }
                    if (form == null) {
                        form = species.getStandardForm();
                    }
                    return isAirborneForm(form);
                })
                .orElse(false);
    }

    private static boolean isAirborneForm(FormData form) {
        if (form == null) {
            return false;
        }
        FormPokemonBehaviour behaviour = form.getBehaviour();
        if (behaviour == null) {
            return false;
        }
        MoveBehaviour moving = behaviour.getMoving();
        if (moving == null) {
            return false;
        }
        FlyBehaviour fly = moving.getFly();
        boolean canFly = fly != null && fly.getCanFly();
        if (!canFly) {
            return false;
        }
        WalkBehaviour walk = moving.getWalk();
        // A form with no walk behaviour counts as able to walk and as not avoiding land.
        boolean canWalk = walk == null || walk.getCanWalk();
        boolean avoidsLand = walk != null && walk.getAvoidsLand();
        // Airborne means flight is allowed and the form either cannot walk or avoids land. For
        // example, fly true, canWalk true and avoidsLand false gives false, so the plushie gets
        // the ground offset.
        return !canWalk || avoidsLand;
    }
}
