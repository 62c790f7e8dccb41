/*
 * Exposes one shared instance as the Cobblemon Bridge API provider and forwards each display-item
 * call to a single DisplayItemService, which holds the caches. register hands that instance to
 * CobblemonBridge and unregister passes the same object back. No species or item work runs until
 * an API method is called. status reports whether the species registry is ready, trying a refresh
 * first when it is not.
 */
package dev.cyrilix.bridge;

import dev.cobblemon.bridge.api.BridgeStatus;
import dev.cobblemon.bridge.api.CobblemonBridge;
import dev.cobblemon.bridge.api.CobblemonBridgeApi;
import dev.cyrilix.CyriLixMod;
import dev.cyrilix.util.SpeciesRegistry;

import net.minecraft.class_1799;

/**
 * Cobblemon Plushies' implementation of Cobblemon Bridge.
 *
 * <p>Species registry and display-item work happens at API-call time rather than during
 * registration.</p>
 */
public final class CobblemonBridgeImpl implements CobblemonBridgeApi {
    public static final String IMPLEMENTATION_CLASS = "dev.cyrilix.bridge.CobblemonBridgeImpl";

    /**
     * Both register and unregister use this one object, so the instance added and the instance
     * removed are the same.
     */
    private static final CobblemonBridgeImpl INSTANCE = new CobblemonBridgeImpl();

    /**
     * Holds both stack caches for the provider's lifetime. clearDisplayItemCache empties them, so
     * the next request for any key builds a fresh stack.
     */
    private final DisplayItemService displayItems = new DisplayItemService();

    private CobblemonBridgeImpl() {
    }

    public static CobblemonBridgeImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the provider eagerly; no species/display-item work runs until an API method is called.
     */
    public static void register() {
        CobblemonBridge.register(INSTANCE);
        CyriLixMod.LOGGER.info("Registered Cobblemon bridge API for Arclight consumers");
    }

    public static void unregister() {
        CobblemonBridge.unregister(INSTANCE);
    }

    @Override
    public BridgeStatus status() {
        // A single refresh runs before the second readiness check, so a registry that has become
        // loadable since startup reports ok instead of failed.
        if (!SpeciesRegistry.isReady()) {
            SpeciesRegistry.refreshCache();
        }

        if (SpeciesRegistry.isReady()) {
            return BridgeStatus.ok();
        }

        return BridgeStatus.failed("Cobblemon species registry is not ready");
    }

    @Override
    public class_1799 getPokemonDisplayItem(String pokemonProperties) {
        return displayItems.getPokemonDisplayItem(pokemonProperties);
    }

    @Override
    public class_1799 getSpeciesDisplayItem(String speciesId) {
        return displayItems.getSpeciesDisplayItem(speciesId);
    }

    @Override
    public class_1799 getSpeciesDisplayItem(String namespace, String path) {
        return displayItems.getSpeciesDisplayItem(namespace, path);
    }

    @Override
    public class_1799 getPlushieDisplayItem(String pokemonProperties) {
        return displayItems.getPlushieDisplayItem(pokemonProperties);
    }

    @Override
    public class_1799 getPlushieSpeciesDisplayItem(String speciesId) {
        return displayItems.getPlushieSpeciesDisplayItem(speciesId);
    }

    @Override
    public class_1799 getPlushieSpeciesDisplayItem(String namespace, String path) {
        return displayItems.getPlushieSpeciesDisplayItem(namespace, path);
    }

    public void clearDisplayItemCache() {
        displayItems.clearCache();
    }
}
