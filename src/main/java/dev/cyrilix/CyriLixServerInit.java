/*
 * Sets up the server side. It registers the Cobblemon bridge provider right away and withdraws it
 * when the server stops. It rebuilds the species cache once the server has started, installs the
 * network handlers, and adds the /plushie tree on each command registration.
 */
package dev.cyrilix;

import dev.cyrilix.bridge.CobblemonBridgeImpl;
import dev.cyrilix.command.PlushieCommands;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.util.SpeciesRegistry;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

/**
 * Server-side registration, called from CyriLixMod.onInitialize only.
 */
public final class CyriLixServerInit {
    private CyriLixServerInit() {
    }

    public static void register() {
        CobblemonBridgeImpl.register();
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CobblemonBridgeImpl.unregister());
        ServerLifecycleEvents.SERVER_STARTED.register(server -> SpeciesRegistry.refreshCache());
        ModNetworking.registerServerHandlers();
        CommandRegistrationCallback.EVENT.register(PlushieCommands::register);
    }
}
