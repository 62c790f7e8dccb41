// Stand-in for Cobblemon's PokemonProperties: parses "pikachu shiny level=5 form=alola" text and builds entities from it.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private String form;
    private Boolean shiny;
    private Integer level;
    private final Set<String> aspects = new LinkedHashSet<>();

    public String getSpecies() {
        return species;
    }

    public String getForm() {
        return form;
    }

    public Boolean getShiny() {
        return shiny;
    }

    public Integer getLevel() {
        return level;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    /** The species named by these properties (a name, or a "ns:path" identifier), or null when unknown or unnamed. */
    public Species resolveSpecies() {
        if (species == null) {
            return null;
        }
        if (!species.contains(":")) {
            return PokemonSpecies.getByName(species);
        }
        class_2960 id = class_2960.method_12829(species);
        return id == null ? null : PokemonSpecies.getByIdentifier(id);
    }

    public PokemonEntity createEntity(class_1937 world) {
        return createEntity(world, null);
    }

    public PokemonEntity createEntity(class_1937 world, class_3222 player) {
        if (resolveSpecies() == null) {
            throw new IllegalArgumentException("Unknown species: " + species);
        }
        return new PokemonEntity(world, this);
    }

    public static final class Companion {
        private Companion() {
        }

        public PokemonProperties parse(String string) {
            return parse(string, " ", "=");
        }

        public PokemonProperties parse(String string, String delimiter, String assigner) {
            PokemonProperties props = new PokemonProperties();
            for (String raw : string.split(Pattern.quote(delimiter))) {
                String token = raw.trim();
                int split = token.indexOf(assigner);
                if (token.isEmpty()) {
                    continue;
                }
                if (split <= 0) {
                    if (token.equalsIgnoreCase("shiny")) {
                        props.shiny = true;
                    } else if (props.species == null) {
                        props.species = token.toLowerCase(Locale.ROOT);
                    } else {
                        props.aspects.add(token);
                    }
                    continue;
                }
                String key = token.substring(0, split).toLowerCase(Locale.ROOT);
                String value = token.substring(split + assigner.length());
                switch (key) {
                    case "species" -> props.species = value.toLowerCase(Locale.ROOT);
                    case "level", "lvl" -> props.level = intOrNull(value);
                    case "shiny" -> props.shiny = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
                    case "form" -> props.form = value;
                    case "aspect" -> props.aspects.add(value);
                    // A key this switch does not list is dropped unless its value is true, which
                    // adds the key as an aspect; Cobblemon's parser also reads further keys such
                    // as gender and nature.
                    default -> {
                        if (value.equalsIgnoreCase("true")) {
                            props.aspects.add(key);
                        }
                    }
                }
            }
            return props;
        }

        private static Integer intOrNull(String value) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
