// Stand-in for Cobblemon's PokemonItem: one item whose stacks carry the species and aspects to display.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_9331;

public class PokemonItem extends class_1792 {
    public static final Companion Companion = new Companion();
    /**
     * The component type is built without a codec and is never registered, unlike Cobblemon's item
     * components.
     */
    public static final class_9331<Display> DISPLAY = class_9331.<Display>method_57873().method_57880();
    private static PokemonItem item;

    public record Display(class_2960 species, Set<String> aspects) {
        public Display {
            aspects = Collections.unmodifiableSet(new LinkedHashSet<>(aspects));
        }
    }

    public PokemonItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** The single Pokémon item, created on first use. */
    public static synchronized PokemonItem item() {
        // The item is made here but never registered, whereas Cobblemon creates and registers its
        // item together with its other items.
        if (item == null) {
            item = new PokemonItem(new class_1792.class_1793());
        }
        return item;
    }

    private static class_1799 stack(class_2960 species, Set<String> aspects, int count) {
        class_1799 stack = new class_1799(item(), count);
        stack.method_57379(DISPLAY, new Display(species, aspects));
        return stack;
    }

    public static final class Companion {
        private Companion() {
        }

        public class_1799 from(PokemonProperties properties, int count) {
            Species species = properties.resolveSpecies();
            if (species == null) {
                return class_1799.field_8037;
            }
            Set<String> aspects = new LinkedHashSet<>(properties.getAspects());
            if (Boolean.TRUE.equals(properties.getShiny())) {
                aspects.add("shiny");
            }
            if (properties.getForm() != null) {
                FormData form = species.getFormByShowdownId(properties.getForm().toLowerCase(Locale.ROOT));
                if (form != null) {
                    aspects.addAll(form.getAspects());
                }
            }
            return stack(species.getResourceIdentifier(), aspects, count);
        }

        public class_1799 from(Species species, String... aspects) {
            if (species == null) {
                return class_1799.field_8037;
            }
            return stack(species.getResourceIdentifier(), new LinkedHashSet<>(List.of(aspects)), 1);
        }
    }
}
