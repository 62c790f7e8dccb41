/*
 * Derives ARGB tint colours for a plushie from its species' type hues, for tint indices 0 and 1.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.pokemon.Species;

public final class PlushieColors {
    private PlushieColors() {
    }

    public static int primary(Species species) {
        // Masks the hue to its low 24 bits and then forces full alpha, so a hue of 0x12345678
        // becomes 0xFF345678.
        return 0xFF000000 | (species.getPrimaryType().getHue() & 0xFFFFFF);
    }

    public static int secondary(Species species) {
        // A species with a single type uses its primary colour for both layers.
        if (species.getSecondaryType() != null) {
            return 0xFF000000 | (species.getSecondaryType().getHue() & 0xFFFFFF);
        }
        return primary(species);
    }

    public static int tint(Species species, int tintIndex) {
        return switch (tintIndex) {
            case 0 -> primary(species);
            case 1 -> secondary(species);
            // Any other tint index gets opaque white.
            default -> 0xFFFFFFFF;
        };
    }
}
