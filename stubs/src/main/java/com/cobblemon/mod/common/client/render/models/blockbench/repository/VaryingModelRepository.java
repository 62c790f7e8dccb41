// Stand-in for Cobblemon's VaryingModelRepository (a Kotlin object): one poser per species, texture paths and layers.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.client.render.ModelLayer;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

public final class VaryingModelRepository {
    public static final VaryingModelRepository INSTANCE = new VaryingModelRepository();
    private final Map<class_2960, PosableModel> posers = new ConcurrentHashMap<>();

    private VaryingModelRepository() {
    }

    public PosableModel getPoser(class_2960 species, PosableState state) {
        return posers.computeIfAbsent(species, id -> new PosableModel());
    }

    /** cobblemon:textures/pokemon/<path>/<path>[_shiny].png, shiny when the state's aspects hold "shiny". */
    public class_2960 getTexture(class_2960 species, PosableState state) {
        String path = species.method_12832();
        String suffix = state.getCurrentAspects().contains("shiny") ? "_shiny" : "";
        return class_2960.method_60655("cobblemon", "textures/pokemon/" + path + "/" + path + suffix + ".png");
    }

    /**
     * Always empty here; Cobblemon gives the layers of the variation chosen for the state's
     * aspects.
     */
    public Iterable<ModelLayer> getLayers(class_2960 species, PosableState state) {
        return List.of();
    }
}
