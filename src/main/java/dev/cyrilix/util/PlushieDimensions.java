/*
 * Computes a plushie's render scale and hitbox from three things: its own scale, the configured
 * world render scale, and the matching Cobblemon form's base scale and hitbox. Both methods
 * resolve the species and pick the form that matches the plushie's render aspects, falling back to
 * the standard form. forEntity reuses visualScale and clamps the resulting width and height.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;

import java.util.Set;

import net.minecraft.class_4048;

public final class PlushieDimensions {
    private static final float FALLBACK_WIDTH = 0.85F;
    private static final float FALLBACK_HEIGHT = 1.0F;

    private PlushieDimensions() {
    }

    public static float visualScale(PlushieEntity entity) {
        float modifier = entity.getPlushieScale() * PlushiesConfig.get().worldRenderScaleFloat();
        Species species = SpeciesRegistry.resolve(entity.getSpeciesIdentifier()).orElse(null);
        if (species == null) {
            // An unresolved species uses the plushie and config factors alone.
            return modifier;
        }
        Set<String> aspects = VariantResolver.renderAspects(entity.toVariantComponent());
        FormData form = species.getForm(aspects);
        if (form == null) {
            form = species.getStandardForm();
        }
        // For example, form base scale 2, plushie scale 0.5 and config scale 1 give 1.0.
        return form.getBaseScale() * modifier;
    }

    public static class_4048 forEntity(PlushieEntity entity) {
        float scale = visualScale(entity);
        Species species = SpeciesRegistry.resolve(entity.getSpeciesIdentifier()).orElse(null);
        if (species != null) {
            Set<String> aspects = VariantResolver.renderAspects(entity.toVariantComponent());
            FormData form = species.getForm(aspects);
            if (form == null) {
                form = species.getStandardForm();
            }
            class_4048 hitbox = form.getHitbox();
            if (hitbox != null) {
                class_4048 scaled = hitbox.method_18383(scale);
                // Width is clamped to [0.2, 8] and height to [0.2, 12], so a scaled width of 10
                // becomes 8. Ground clearance is not added on this path.
                float width = Math.clamp(scaled.comp_2185(), 0.2F, 8.0F);
                float height = Math.clamp(scaled.comp_2186(), 0.2F, 12.0F);
                return class_4048.method_18384(width, height);
            }
        }
        float width = Math.clamp(FALLBACK_WIDTH * scale, 0.2F, 8.0F);
        // Here ground clearance is added after scaling, so it is not scaled. Scale 2 with
        // clearance 0.1 gives width 1.7 and height 2.1.
        float height = Math.clamp((FALLBACK_HEIGHT * scale) + PlushiesConfig.get().groundClearanceFloat(), 0.2F, 12.0F);
        return class_4048.method_18384(width, height);
    }
}
