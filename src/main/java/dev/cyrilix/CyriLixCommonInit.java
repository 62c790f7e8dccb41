/*
 * Runs the registration shared by both mod entry points in a fixed order: payload types, config
 * loading, the plushie data component, then items, entities and creative tabs.
 */
package dev.cyrilix;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.registry.ModCreativeTabs;
import dev.cyrilix.registry.ModEntities;
import dev.cyrilix.registry.ModItems;

public final class CyriLixCommonInit {
    private CyriLixCommonInit() {
    }

    public static void register() {
        ModNetworking.registerPayloadTypes();
        PlushiesConfig.load();
        PlushieDataComponent.register();
        ModItems.register();
        ModEntities.register();
        ModCreativeTabs.register();
    }
}
