// Stand-in for Cobblemon's FormData: one form of a species (showdown id, name, aspects, size, behaviour).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.pokemon.ai.FormPokemonBehaviour;

import java.util.List;

import net.minecraft.class_4048;

public class FormData {
    private final String showdownId;
    private final String name;
    private final List<String> aspects;
    private final float baseScale;
    private final class_4048 hitbox;
    private final FormPokemonBehaviour behaviour;

    /**
     * Every value is given per form, whereas Cobblemon's forms fall back to the species for values
     * they leave unset.
     */
    public FormData(String showdownId, String name, List<String> aspects, float baseScale, class_4048 hitbox,
                    FormPokemonBehaviour behaviour) {
        this.showdownId = showdownId;
        this.name = name;
        this.aspects = List.copyOf(aspects);
        this.baseScale = baseScale;
        this.hitbox = hitbox;
        this.behaviour = behaviour;
    }

    public String formOnlyShowdownId() {
        return showdownId;
    }

    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public float getBaseScale() {
        return baseScale;
    }

    public class_4048 getHitbox() {
        return hitbox;
    }

    public FormPokemonBehaviour getBehaviour() {
        return behaviour;
    }
}
