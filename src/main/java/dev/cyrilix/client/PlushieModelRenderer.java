package dev.cyrilix.client;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.client.render.item.PokemonItemRenderer;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.util.SpeciesRegistry;
import dev.cyrilix.util.VariantResolver;

import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

public final class PlushieModelRenderer {

    /**
     * One renderer instance is shared by every call, so it is not rebuilt for each frame or item.
     */
    private static final PokemonItemRenderer ITEM_RENDERER = new PokemonItemRenderer();

    private PlushieModelRenderer() {}

    public static void renderItem(class_1799 stack, class_811 mode, class_4587 matrices,
                                   class_4597 vertexConsumers, int light, int overlay) {
        PlushieDataComponent data = stack.method_57824(PlushieDataComponent.TYPE);
        if (data == null) return;

        Optional<Species> optSpecies = SpeciesRegistry.resolve(data.species());
        if (optSpecies.isEmpty()) return;

        Species species = optSpecies.get();
        // Render aspects come from the data itself, so forms the property string cannot express
        // still reach the model through this set.
        Set<String> aspects = VariantResolver.renderAspects(data);
        class_1799 proxyStack = createProxyStack(species, aspects, data);

        // Saves the matrix state before Cobblemon applies its own transforms and restores it
        // after, so those transforms don't carry into whatever the caller draws next.
        matrices.method_22903();
        ITEM_RENDERER.render(proxyStack, mode, matrices, vertexConsumers, light, overlay);
        matrices.method_22909();
    }

    /**
     * Prefers the full property string plus the render aspects, which carry mega and gigantamax
     * forms that Cobblemon properties don't know; if parsing throws, only species and render
     * aspects survive.
     */
    private static class_1799 createProxyStack(Species species, Set<String> aspects, PlushieDataComponent data) {
        String properties = VariantResolver.toCommandProperties(data);
        try {
            // Parsing can throw on a property string Cobblemon rejects; the catch below handles
            // that case.
            PokemonProperties pokemonProperties = PokemonProperties.Companion.parse(properties);
            pokemonProperties.getAspects().addAll(aspects);
            return PokemonItem.Companion.from(pokemonProperties, 1);
        } catch (Exception ignored) {
            // Fall back to building the item from species and aspects when the properties don't parse
            String[] aspectArray = aspects.toArray(String[]::new);
            return PokemonItem.Companion.from(species, aspectArray);
        }
    }
}
