/*
 * On each client tick, finds plushies within 16 blocks of the player's bounding box and runs each
 * one's posable-state client tick. Nothing runs without a player and a world, or while the game is
 * paused.
 */
package dev.cyrilix.client;

import dev.cyrilix.entity.PlushieEntity;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_310;

public final class PlushieClientEffects {
    private static final double EFFECT_RANGE = 16.0D;

    private PlushieClientEffects() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(PlushieClientEffects::tick);
    }

    private static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null || client.method_1493()) {
            return;
        }

        class_1657 player = client.field_1724;
        class_238 searchBox = player.method_5829().method_1014(EFFECT_RANGE);

        // Gets the state objects kept by PlushieEntityRenderer, so ticking and rendering share one
        // state per entity.
        for (PlushieEntity plushie : client.field_1687.method_18467(PlushieEntity.class, searchBox)) {
            PlushiePosableState state = PlushieEntityRenderer.getState(plushie);
            state.tickClient(plushie, player);
        }
    }
}
