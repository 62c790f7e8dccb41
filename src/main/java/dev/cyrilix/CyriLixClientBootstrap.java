package dev.cyrilix;

import net.fabricmc.api.ModInitializer;

public class CyriLixClientBootstrap implements ModInitializer {
    @Override
    public void onInitialize() {
        CyriLixMod.LOGGER.info("Initializing Cobblemon Plushies (client distribution)");
        // Runs only the common registration; CyriLixServerInit.register is never called
        // from this entry point.
        CyriLixCommonInit.register();
    }
}
