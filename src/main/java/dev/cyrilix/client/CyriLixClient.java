/*
 * Wires the client side of plushies. It registers payload types, the entity renderer, tick effects
 * and a spawn-egg tint, and registers the item renderer with both the Fabric and the Cobblemon
 * built-in registries. Two network receivers apply server updates to plushie entities: one carries
 * only the yaw, the other the full synced state. The species registry cache is refreshed when the
 * client starts and on each server join.
 */
package dev.cyrilix.client;

import com.cobblemon.mod.common.client.render.item.CobblemonBuiltinItemRendererRegistry;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.registry.ModEntities;
import dev.cyrilix.registry.ModItems;
import dev.cyrilix.util.PlushieAspects;
import dev.cyrilix.util.PlushieColors;
import dev.cyrilix.util.SpeciesRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;

public class CyriLixClient implements ClientModInitializer {
    static {
        // The same registration also runs in onInitializeClient and again in the common init, so
        // it is invoked several times per launch.
        ModNetworking.registerPayloadTypes();
    }

    @Override
    public void onInitializeClient() {
        ModNetworking.registerPayloadTypes();

        EntityRendererRegistry.register(ModEntities.PLUSHIE, PlushieEntityRenderer::new);
        PlushieClientEffects.register();
        BuiltinItemRendererRegistry.INSTANCE.register(ModItems.PLUSHIE, PlushieItemRenderer::renderPlushie);
        CobblemonBuiltinItemRendererRegistry.INSTANCE.register(ModItems.PLUSHIE, PlushieItemRenderer::renderPlushie);

        // A stack with no plushie data, or whose species does not resolve, gets opaque white,
        // which leaves the texture untinted. Otherwise PlushieColors picks a color for each tint
        // layer.
        ColorProviderRegistry.ITEM.register((stack, tintIndex) -> {
            PlushieDataComponent data = stack.method_57824(PlushieDataComponent.TYPE);
            if (data == null) {
                return 0xFFFFFFFF;
            }

            return SpeciesRegistry.resolve(data.species())
                    .map(species -> PlushieColors.tint(species, tintIndex))
                    .orElse(0xFFFFFFFF);
        }, ModItems.SPAWN_EGG);

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.PlushieRotationPayload.TYPE, (payload, context) -> {
            // The update is queued on the client executor. The world may be gone by the time it
            // runs, so it is checked again inside the task.
            context.client().execute(() -> {
                if (context.client().field_1687 == null) {
                    return;
                }

                // Unknown ids and non-plushie entities are ignored, so an update for an entity
                // that is not loaded is dropped, not retried.
                class_1297 entity = context.client().field_1687.method_8469(payload.entityId());
                if (entity instanceof PlushieEntity plushie) {
                    plushie.setDisplayYaw(payload.yaw());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.PlushieEntitySyncPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                if (context.client().field_1687 == null) {
                    return;
                }

                class_1297 entity = context.client().field_1687.method_8469(payload.entityId());
                // Copies every synced field onto the entity. Extra aspects are decoded with
                // PlushieAspects, and an absent owner becomes null.
                if (entity instanceof PlushieEntity plushie) {
                    plushie.setSpeciesIdentifier(payload.species());
                    plushie.setFormId(payload.formId());
                    plushie.setShiny(payload.shiny());
                    plushie.setExtraAspects(PlushieAspects.decodeExtraAspects(payload.extraAspects()));
                    plushie.setPokemonLevel(payload.level());
                    plushie.setMegaForm(payload.megaForm());
                    plushie.setGigantamax(payload.gigantamax());
                    plushie.setOwnerUuid(payload.owner().orElse(null));
                    plushie.setPlushieScale(payload.scale());
                    plushie.setDisplayYaw(payload.yaw());
                    plushie.setHeightOffset(payload.heightOffset());
                    plushie.setFlipModel(payload.flipModel());
                }
            });
        });

        ClientLifecycleEvents.CLIENT_STARTED.register(client -> SpeciesRegistry.refreshCache());
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> SpeciesRegistry.refreshCache());
    }
}
