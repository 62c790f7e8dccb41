package dev.cyrilix;

import dev.cyrilix.network.ModNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CyriLixMod implements ModInitializer {
    public static final String MOD_ID = "cobblemon-plushies";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    static {
        // Runs when the class loads, ahead of onInitialize, and CyriLixCommonInit.register calls it
        // again afterwards.
        ModNetworking.registerPayloadTypes();
    }

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Cobblemon Plushies");
        CyriLixCommonInit.register();
        CyriLixServerInit.register();
    }
}
