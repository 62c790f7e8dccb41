/*
 * Checks that plushie state set on the server reaches the client world of the in-process Launcher
 * host. It does so after placement, rotation and an explicit sync broadcast, when a player joins,
 * and through each payload codec. Plushies are placed through PlushiePlacement with the operator
 * as placer, and their client copies are found by entity id in host.client's world. Packets only
 * arrive once host.runTasks() is called, so every server-to-client comparison comes after it.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.network.ModNetworking.PlushieEntitySyncPayload;
import dev.cyrilix.network.ModNetworking.PlushieRotationPayload;
import dev.cyrilix.util.PlushiePlacement;
import dev.cyrilix.util.PlushieTools;

import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SyncTest {
    private static Launcher host;

    @BeforeAll
    static void start() {
        host = TestHost.start();
    }

    /**
     * Places a vulpix plushie at column x on the host floor at z 4 with the given component;
     * orElseThrow turns a refused placement into a test failure instead of an empty result.
     */
    private static PlushieEntity place(int x, PlushieDataComponent data) {
        return PlushiePlacement.placeFromComponent(host.world, host.operator, PokemonSpecies.getByName("vulpix"),
                new class_2338(x, Launcher.FLOOR_Y, 4), class_2350.field_11036, class_2350.field_11043, data).orElseThrow();
    }

    /**
     * Looks up the client-side entity that shares the server plushie's id.
     */
    private static PlushieEntity clientCopy(PlushieEntity plushie) {
        return (PlushieEntity) host.client.field_1687.method_8469(plushie.method_5628());
    }

    /**
     * Fires the JOIN event as a connection would, with an empty anonymous PacketSender, then
     * drains tasks so anything the handlers queued is delivered before the caller asserts.
     */
    private static void join(class_3222 player) {
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, host.server);
        host.runTasks();
    }

    @Test
    void placingRotatingAndOffsettingAPlushieChangesTheClientCopy() {
        PlushieDataComponent data = PlushieDataComponent.of(class_2960.method_60655("cobblemon", "vulpix")).withForm("alola")
                .withShiny(true).withExtraAspects(List.of("winter")).withLevel(42).withMegaForm("mega_x").withGigantamax(true);
        PlushieEntity plushie = place(4, data);
        PlushieEntity copy = clientCopy(plushie);
        // Before tasks run, the client copy does not yet match, which shows that the later
        // equality comes from a sync packet and not from spawning alone.
        assertNotEquals(plushie.toVariantComponent(), copy.toVariantComponent());
        host.runTasks();
        assertEquals(plushie.toVariantComponent(), copy.toVariantComponent());

        PlushieTools.rotate(host.operator, plushie);
        host.runTasks();
        assertEquals(plushie.getDisplayYaw(), copy.getDisplayYaw());

        // Height offset, scale and flip are set directly and then broadcast by hand, so the final
        // check covers ModNetworking.broadcastEntitySync itself.
        plushie.setAdminHeightOffset(1.5F);
        plushie.setPlushieScale(0.5F);
        plushie.setFlipModel(true);
        ModNetworking.broadcastEntitySync(host.world, plushie);
        host.runTasks();
        assertEquals(plushie.toVariantComponent(), copy.toVariantComponent());
    }

    @Test
    void aJoiningPlayerGetsNearbyPlushiesAndAClientWithoutReceiversIsSkipped() {
        PlushieDataComponent data = PlushieDataComponent.of(class_2960.method_60655("cobblemon", "vulpix"));
        PlushieEntity near = place(10, data);
        // The two plushies differ only in column, 10 against 100; that 90-block gap separates the
        // one a joining player should receive from the one it should not.
        PlushieEntity far = place(100, data);
        // Delivers the spawn sync first, so the shiny change below can reach the client only
        // through the join handler.
        host.runTasks();
        near.setShiny(true);
        far.setShiny(true);
        join(host.operator);
        assertTrue(clientCopy(near).isShiny());
        assertFalse(clientCopy(far).isShiny());

        // System.err is swapped to capture the warning for the guest and restored in finally, so a
        // failing join does not leave later tests writing into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            join(host.guest);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Cannot send cobblemon-plushies:entity_sync to Guest: client has not registered this payload"));
        // Besides the warning, nothing may have been queued on the guest's connection.
        assertTrue(host.guest.field_13987.sentPackets().isEmpty());
    }

    @Test
    void eachPayloadReadsBackEqualFromItsCodec() {
        roundTrip(PlushieRotationPayload.CODEC, new PlushieRotationPayload(300, -45.5F));
        // Runs once with no owner and once with a random one, so both cases of the optional owner
        // are encoded and read back.
        for (Optional<UUID> owner : List.of(Optional.<UUID>empty(), Optional.of(UUID.randomUUID()))) {
            roundTrip(PlushieEntitySyncPayload.CODEC, new PlushieEntitySyncPayload(7, class_2960.method_60655("cobblemon", "vulpix"),
                    "alola", true, "winter,snowy", 42, "mega_x", true, owner, 0.5F, 135.0F, -1.25F, true));
        }
    }

    /**
     * Encodes into a fresh buffer and decodes from it; equality checks every field, and zero
     * readable bytes afterwards shows the decoder consumed exactly what the encoder wrote.
     */
    private static <T> void roundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buffer = new class_9129();
        codec.encode(buffer, payload);
        assertEquals(payload, codec.decode(buffer));
        assertEquals(0, buffer.readableBytes());
    }
}
