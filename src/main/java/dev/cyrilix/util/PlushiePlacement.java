/*
 * Spawns a plushie entity against a clicked block face and tells clients about it. place builds a
 * data component from the species, an owner and an optional name, then hands off to
 * placeFromComponent. placeFromComponent sets up the entity, positions it on the resolved surface
 * and adds it to the world. Sound and network sync happen only after the world accepts the entity,
 * and a failure at creation or spawning gives an empty result.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.CyriLixMod;
import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.registry.ModEntities;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class PlushiePlacement {
    private PlushiePlacement() {
    }

    public static Optional<PlushieEntity> place(class_3218 level,
                                                class_1657 player,
                                                Species species,
                                                class_2338 clickedPos,
                                                class_2350 clickedFace,
                                                class_2350 facing,
                                                UUID owner,
                                                Optional<String> customName) {
        PlushieDataComponent data = PlushieDataComponent.of(species.getResourceIdentifier())
                .withOwner(owner != null ? owner : player.method_5667());
        if (customName.isPresent()) {
            data = data.withCustomName(customName.get());
        }

        return placeFromComponent(level, player, species, clickedPos, clickedFace, facing, data);
    }

    public static Optional<PlushieEntity> placeFromComponent(class_3218 level,
                                                             class_1657 player,
                                                             Species species,
                                                             class_2338 clickedPos,
                                                             class_2350 clickedFace,
                                                             class_2350 facing,
                                                             PlushieDataComponent data) {
        PlushieEntity entity = ModEntities.PLUSHIE.method_5883(level);
        if (entity == null) {
            return Optional.empty();
        }

        // The plushie occupies the block next to the clicked face. That position feeds both the
        // surface lookup and the horizontal centre.
        class_2338 placementPos = clickedPos.method_10093(clickedFace);
        double groundY = PlushieGround.resolvePlacementSurface(level, placementPos, clickedPos, clickedFace);
        float placementYaw = facing.method_10144();

        // The species argument overrides whatever species the component carried, and transforms
        // are stripped before the entity sees the data.
        PlushieDataComponent resolved = data.withSpecies(species.getResourceIdentifier()).withoutTransforms();
        entity.applyVariant(resolved);
        // The owner comes from the component when present and otherwise from the player, so
        // placeFromComponent still sets an owner when called directly without one.
        entity.setOwnerUuid(resolved.owner().orElse(player.method_5667()));
        resolved.customName().ifPresent(name -> entity.method_5665(class_2561.method_43470(name)));
        entity.setPlushieScale(resolved.resolveScale());
        entity.setFlipModel(false);
        // The configured vertical offset is handed to placeOnSurface alongside groundY rather than
        // added to it here.
        float heightOffset = PlushiesConfig.get().placementYOffsetFloat();
        entity.placeOnSurface(placementPos.method_10263() + 0.5D, groundY, placementPos.method_10260() + 0.5D, placementYaw, heightOffset);

        if (!level.method_8649(entity)) {
            CyriLixMod.LOGGER.warn("Failed to add plushie entity at {}", placementPos);
            return Optional.empty();
        }

        // With a null player argument, the sound is sent to all nearby players, including the
        // placer.
        level.method_8396(null, entity.method_24515(), class_3417.field_15226, class_3419.field_15245, 1.0F, 1.0F);
        ModNetworking.broadcastEntitySync(level, entity);
        return Optional.of(entity);
    }

    public static boolean shouldConsumeItem(class_1657 player) {
        // The item is kept only for a server-side player in creative mode. Any other player,
        // including a client-side one, consumes it.
        return !(player instanceof class_3222 serverPlayer) || !serverPlayer.method_31549().field_7477;
    }
}
