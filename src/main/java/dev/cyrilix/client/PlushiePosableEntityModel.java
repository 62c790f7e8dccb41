/*
 * Fills Cobblemon's posable-model render context for a plushie entity, so the shared Cobblemon
 * model pipeline can draw it like a Pokémon. setupEntityTypeContext first stores the entity and
 * the posable state kept by PlushieEntityRenderer. Only if the species identifier resolves does it
 * add render state, quirks, species, aspects, scale and texture. Non-plushie entities leave the
 * context untouched, and an unknown species leaves only the entity and state set.
 */
package dev.cyrilix.client;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableEntityModel;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.util.PlushieDimensions;
import dev.cyrilix.util.SpeciesRegistry;

import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

public class PlushiePosableEntityModel extends PosableEntityModel<PlushieEntity> {

    public void setupEntityTypeContext(class_1297 entity) {
        if (!(entity instanceof PlushieEntity plushie)) return;

        PlushiePosableState state = PlushieEntityRenderer.getState(plushie);
        getContext().put(RenderContext.Companion.getENTITY(), plushie);
        getContext().put(RenderContext.Companion.getPOSABLE_STATE(), state);

        // Entity and state are stored before this check, so they are present even when the species
        // lookup fails.
        Optional<Species> optSpecies = SpeciesRegistry.resolve(plushie.getSpeciesIdentifier());
        if (optSpecies.isEmpty()) return;

        Species species = optSpecies.get();
        class_2960 speciesId = species.getResourceIdentifier();
        Set<String> aspects = plushie.getRenderAspects();

        getContext().put(RenderContext.Companion.getRENDER_STATE(), RenderContext.RenderState.WORLD);
        getContext().put(RenderContext.Companion.getDO_QUIRKS(), true);
        getContext().put(RenderContext.Companion.getSPECIES(), speciesId);
        getContext().put(RenderContext.Companion.getASPECTS(), aspects);
        getContext().put(RenderContext.Companion.getSCALE(), PlushieDimensions.visualScale(plushie));
        // The texture is chosen from the resolved species id and the same posable state object
        // that was stored in the context above.
        getContext().put(RenderContext.Companion.getTEXTURE(),
                VaryingModelRepository.INSTANCE.getTexture(speciesId, state));
    }
}
