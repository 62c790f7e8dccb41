// Stand-in for Cobblemon Bridge's CobblemonBridgeApi: the service a provider mod offers to bridge consumers.
package dev.cobblemon.bridge.api;

import net.minecraft.class_1799;

public interface CobblemonBridgeApi {
    BridgeStatus status();

    class_1799 getPokemonDisplayItem(String pokemonProperties);

    class_1799 getSpeciesDisplayItem(String speciesId);

    class_1799 getSpeciesDisplayItem(String namespace, String path);

    class_1799 getPlushieDisplayItem(String pokemonProperties);

    class_1799 getPlushieSpeciesDisplayItem(String speciesId);

    class_1799 getPlushieSpeciesDisplayItem(String namespace, String path);
}
