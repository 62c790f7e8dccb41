/*
 * Defines two server-to-client payloads, a yaw-only rotation update and a full plushie state sync,
 * and the server code that sends them. Join and start-tracking events schedule full syncs, while
 * broadcastRotation and broadcastEntitySync push updates to the players tracking a plushie. Every
 * send goes through sendPayload, which checks the connection, and then deferSend. That leads to
 * dispatchPayload, which checks channel negotiation and tries the Fabric API, then a vanilla
 * custom-payload packet on Arclight. registerPayloadTypes has to run before any send so the codecs
 * are known.
 */
package dev.cyrilix.network;

import dev.cyrilix.CyriLixMod;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.util.ArclightCompat;
import dev.cyrilix.util.PlushieAspects;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class ModNetworking {
    /**
     * Set after both types are registered, so later calls return early instead of registering the
     * same IDs again.
     */
    private static boolean payloadTypesRegistered;

    /**
     * Carries only the entity ID and yaw, so a rotation change costs far less than a full sync.
     */
    public record PlushieRotationPayload(int entityId, float yaw) implements class_8710 {
        public static final class_8710.class_9154<PlushieRotationPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("cobblemon-plushies", "rotation"));
        public static final class_9139<class_9129, PlushieRotationPayload> CODEC =
                class_9139.method_56437(PlushieRotationPayload::write, PlushieRotationPayload::read);

        /**
         * Writes the ID as a varint and then the yaw as a float; read has to consume them in this
         * same order.
         */
        private static void write(class_9129 buffer, PlushieRotationPayload payload) {
            buffer.method_10804(payload.entityId);
            buffer.method_52941(payload.yaw);
        }

        private static PlushieRotationPayload read(class_9129 buffer) {
            // Java evaluates constructor arguments left to right, so the ID is read before the
            // yaw, matching write.
            return new PlushieRotationPayload(buffer.method_10816(), buffer.readFloat());
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Full plushie state, sent when a player first sees a plushie or when broadcastEntitySync
     * pushes a change. The component order, write and read must stay aligned field for field.
     */
    public record PlushieEntitySyncPayload(
            int entityId,
            class_2960 species,
            String formId,
            boolean shiny,
            String extraAspects,
            int level,
            String megaForm,
            boolean gigantamax,
            Optional<UUID> owner,
            float scale,
            float yaw,
            float heightOffset,
            boolean flipModel) implements class_8710 {
        public static final class_8710.class_9154<PlushieEntitySyncPayload> TYPE =
                new class_8710.class_9154<>(
                        class_2960.method_60655("cobblemon-plushies", "entity_sync"));
        public static final class_9139<class_9129, PlushieEntitySyncPayload> CODEC =
                class_9139.method_56437(PlushieEntitySyncPayload::write, PlushieEntitySyncPayload::read);

        private static void write(class_9129 buffer, PlushieEntitySyncPayload payload) {
            buffer.method_10804(payload.entityId);
            buffer.method_10812(payload.species);
            // Null strings are written as empty strings, so a receiver gets "" rather than null
            // for form ID, extra aspects and mega form.
            buffer.method_10814(payload.formId == null ? "" : payload.formId);
            buffer.method_52964(payload.shiny);
            buffer.method_10814(payload.extraAspects == null ? "" : payload.extraAspects);
            buffer.method_10804(payload.level);
            buffer.method_10814(payload.megaForm == null ? "" : payload.megaForm);
            buffer.method_52964(payload.gigantamax);
            // A presence flag comes before the UUID, and the UUID is written only when present;
            // read checks the same flag before reading one.
            buffer.method_52964(payload.owner.isPresent());
            payload.owner.ifPresent(buffer::method_10797);
            buffer.method_52941(payload.scale);
            buffer.method_52941(payload.yaw);
            buffer.method_52941(payload.heightOffset);
            buffer.method_52964(payload.flipModel);
        }

        /**
         * Fields are read in exactly the order write emitted them; moving one read corrupts every
         * field after it.
         */
        private static PlushieEntitySyncPayload read(class_9129 buffer) {
            return new PlushieEntitySyncPayload(
                    buffer.method_10816(),
                    buffer.method_10810(),
                    buffer.method_19772(),
                    buffer.readBoolean(),
                    buffer.method_19772(),
                    buffer.method_10816(),
                    buffer.method_19772(),
                    buffer.readBoolean(),
                    buffer.readBoolean() ? Optional.of(buffer.method_10790()) : Optional.empty(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readBoolean());
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }

        /**
         * Snapshots the entity's current state, with the extra aspects flattened into one string
         * by PlushieAspects.encodeExtraAspects.
         */
        public static PlushieEntitySyncPayload fromEntity(PlushieEntity entity) {
            return new PlushieEntitySyncPayload(
                    entity.method_5628(),
                    entity.getSpeciesIdentifier(),
                    entity.getFormId(),
                    entity.isShiny(),
                    PlushieAspects.encodeExtraAspects(entity.getExtraAspects()),
                    entity.getPokemonLevel(),
                    entity.getMegaForm(),
                    entity.isGigantamax(),
                    entity.getOwnerUuid(),
                    entity.getPlushieScale(),
                    entity.getDisplayYaw(),
                    entity.getHeightOffset(),
                    entity.isFlipModel()
            );
        }
    }

    public static void registerPayloadTypes() {
        if (payloadTypesRegistered) {
            return;
        }
        PayloadTypeRegistry.playS2C().register(PlushieRotationPayload.TYPE, PlushieRotationPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlushieEntitySyncPayload.TYPE, PlushieEntitySyncPayload.CODEC);
        payloadTypesRegistered = true;
    }

    /**
     * A joining player gets every plushie near them; a player who starts tracking a plushie gets
     * that plushie.
     */
    public static void registerServerHandlers() {
        // A joining player gets every plushie in range and a newly tracked plushie is sent on its
        // own, both through deferSend rather than straight from inside the event.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> deferNearbyPlushieSync(handler.field_14140));
        EntityTrackingEvents.START_TRACKING.register((entity, player) -> {
            if (entity instanceof PlushieEntity plushie) {
                deferEntitySync(player, plushie);
            }
        });
    }

    /**
     * Only schedules the sync; the liveness and level checks in syncEntityToPlayer run when the
     * task runs, not when it is queued.
     */
    static void deferEntitySync(class_3222 player, PlushieEntity plushie) {
        deferSend(player.field_13995, () -> syncEntityToPlayer(player, plushie));
    }

    static void deferNearbyPlushieSync(class_3222 player) {
        deferSend(player.field_13995, () -> syncNearbyPlushies(player));
    }

    static void syncEntityToPlayer(class_3222 player, PlushieEntity entity) {
        // By the time a deferred task runs, the plushie may have died, been removed or be in a
        // different level from the player, so those cases send nothing.
        if (!entity.method_5805() || entity.method_31481() || player.method_37908() != entity.method_37908()) {
            return;
        }

        sendPayload(player, PlushieEntitySyncPayload.fromEntity(entity));
    }

    public static void broadcastRotation(class_3218 level, PlushieEntity entity) {
        PlushieRotationPayload payload = new PlushieRotationPayload(entity.method_5628(), entity.getDisplayYaw());
        // Recipients are the players PlayerLookup reports as tracking the plushie's block
        // position; everyone else gets no update.
        for (class_3222 player : PlayerLookup.tracking(level, entity.method_24515())) {
            sendPayload(player, payload);
        }
    }

    public static void broadcastEntitySync(class_3218 level, PlushieEntity entity) {
        // Built once and reused for every tracking player.
        PlushieEntitySyncPayload payload = PlushieEntitySyncPayload.fromEntity(entity);
        for (class_3222 player : PlayerLookup.tracking(level, entity.method_24515())) {
            sendPayload(player, payload);
        }
    }

    /**
     * Only a class_3218 level can be searched; any other level ends the sync without sending.
     */
    private static void syncNearbyPlushies(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }

        // Searches the player's bounding box grown by 64 blocks in each direction, and each match
        // still passes the alive, removed and same-level checks.
        for (PlushieEntity plushie : level.method_18467(PlushieEntity.class, player.method_5829().method_1014(64.0))) {
            syncEntityToPlayer(player, plushie);
        }
    }

    private static void sendPayload(class_3222 player, class_8710 payload) {
        // The first connection check happens at call time; a closed connection logs a warning and
        // the payload is dropped.
        if (!player.field_13987.method_48106()) {
            CyriLixMod.LOGGER.warn(
                    "Cannot send {} to {}: connection is not accepting messages",
                    payload.method_56479().comp_2242(), player.method_5477().getString());
            return;
        }
        // Dispatch is deferred again, so the connection is rechecked in dispatchPayload. On
        // Arclight a sync started by deferEntitySync is therefore queued twice before it reaches
        // the wire.
        deferSend(player.field_13995, () -> dispatchPayload(player, payload));
    }

    private static void dispatchPayload(class_3222 player, class_8710 payload) {
        if (!player.field_13987.method_48106()) {
            CyriLixMod.LOGGER.warn(
                    "Cannot send {} to {}: connection closed before deferred send",
                    payload.method_56479().comp_2242(), player.method_5477().getString());
            return;
        }

        // Tells whether the client has declared that it can receive this payload type.
        boolean negotiated = ServerPlayNetworking.canSend(player, payload.method_56479());

        // On Arclight the Fabric channel negotiation is unreliable, so the payload is sent regardless.
        if (!negotiated && ArclightCompat.isArclight()) {
            CyriLixMod.LOGGER.debug(
                    "Arclight: Fabric canSend returned false for {} to {}, sending anyway",
                    payload.method_56479().comp_2242(), player.method_5477().getString());
        } else if (!negotiated) {
            // On a server other than Arclight, a payload the client has not negotiated is dropped
            // with a warning.
            CyriLixMod.LOGGER.warn(
                    "Cannot send {} to {}: client has not registered this payload (is the mod installed on the client?)",
                    payload.method_56479().comp_2242(), player.method_5477().getString());
            return;
        }

        // The Fabric API is tried first and a vanilla packet only on Arclight; if both fail, the
        // payload is lost after an error log.
        if (tryFabricSend(player, payload)) {
            return;
        }

        if (ArclightCompat.isArclight() && tryVanillaSend(player, payload)) {
            return;
        }

        CyriLixMod.LOGGER.error(
                "Failed to send {} to {} after all delivery attempts",
                payload.method_56479().comp_2242(), player.method_5477().getString());
    }

    /**
     * Returns false instead of throwing so dispatchPayload can move on to the fallback; only
     * RuntimeException is caught.
     */
    private static boolean tryFabricSend(class_3222 player, class_8710 payload) {
        try {
            ServerPlayNetworking.send(player, payload);
            return true;
        } catch (RuntimeException exception) {
            CyriLixMod.LOGGER.warn(
                    "Fabric send failed for {} to {}", payload.method_56479().comp_2242(),
                    player.method_5477().getString(), exception);
            return false;
        }
    }

    private static boolean tryVanillaSend(class_3222 player, class_8710 payload) {
        try {
            // Wraps the payload in a class_2658 packet and sends it straight on the player's
            // connection, skipping Fabric's send path.
            player.field_13987.method_14364(new class_2658(payload));
            CyriLixMod.LOGGER.info(
                    "Sent {} to {} via vanilla custom payload fallback",
                    payload.method_56479().comp_2242(), player.method_5477().getString());
            return true;
        } catch (RuntimeException exception) {
            CyriLixMod.LOGGER.warn(
                    "Vanilla custom payload send failed for {} to {}", payload.method_56479().comp_2242(),
                    player.method_5477().getString(), exception);
            return false;
        }
    }

    // Runs immediately on the server thread, except on Arclight where sends are always queued.
    private static void deferSend(MinecraftServer server, Runnable action) {
        // On a normal server, a call already on the server thread runs at once and a call from any
        // other thread is queued with execute.
        if (!ArclightCompat.isArclight() && server.method_18854()) {
            action.run();
        } else {
            server.execute(action);
        }
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private ModNetworking() {
    }
}
