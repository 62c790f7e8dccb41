/*
 * Tests that plushie entities and the trust store survive saving and loading, and how a plushie's
 * height is settled on load and on its first server tick. Entities are created in the host world,
 * saved to a compound and read back into fresh entities through load. The trust test builds two
 * servers on one shared map that acts as the disk, so the second server replays a restart.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.registry.ModEntities;
import dev.cyrilix.util.PlushieTrustStore;

import host.Launcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PersistenceTest {
    private static final class_2960 VULPIX = class_2960.method_60655("cobblemon", "vulpix");
    private static Launcher host;

    @BeforeAll
    static void start() {
        host = TestHost.start();
    }

    /**
     * Creates a plushie in the host world without spawning it and reads the compound into it, so
     * load behaviour is checked on its own.
     */
    private static PlushieEntity load(class_2487 nbt) {
        PlushieEntity plushie = ModEntities.PLUSHIE.method_5883(host.world);
        plushie.loadNbt(nbt);
        return plushie;
    }

    /**
     * A saved compound with a position, a species and a 0.5 height offset, but with no base Y
     * entry.
     */
    private static class_2487 savedWithoutBaseY() {
        class_2487 nbt = new class_2487();
        nbt.method_10549("X", 2.5);
        nbt.method_10549("Y", 67.5);
        nbt.method_10549("Z", 9.5);
        nbt.method_10582("species", VULPIX.toString());
        nbt.method_10548("height_offset", 0.5F);
        return nbt;
    }

    @Test
    void everyFieldSurvivesASaveAndLoad() {
        PlushieEntity plushie = ModEntities.PLUSHIE.method_5883(host.world);
        // Sets every variant field, transforms included, so that comparing the variant components
        // covers all of them.
        plushie.applyVariant(PlushieDataComponent.of(VULPIX).withForm("alola").withShiny(true).withExtraAspects(List.of("striped", "bow"))
                .withLevel(42).withMegaForm("mega").withGigantamax(true).withOwner(host.guest.method_5667()).withCustomName("Snowy")
                .withTransforms(1.5F, 0.0F, 0.0F, true));
        plushie.placeOnSurface(4.5, 64.0, 9.5, 30.0F, 0.25F);

        PlushieEntity loaded = load(plushie.saveNbt());

        // Base Y, position and yaw are checked separately, alongside the variant.
        assertEquals(plushie.toVariantComponent(), loaded.toVariantComponent());
        assertEquals(Optional.of("Snowy"), loaded.toVariantComponent().customName());
        assertEquals(plushie.getBaseY(), loaded.getBaseY());
        assertEquals(plushie.method_19538().toString(), loaded.method_19538().toString());
        assertEquals(30.0F, loaded.getYaw());
    }

    @Test
    void loadWithoutBaseYDerivesItAndSnapsToTheGround() {
        // With snapping off, base Y is derived from the saved Y minus the 0.5 offset (67.5 - 0.5 =
        // 67.0), and the position stays at 67.5. The finally block turns snapping back on for the
        // next load.
        PlushiesConfig.get().autoSnapToGround = false;
        PlushieEntity kept;
        try {
            kept = load(savedWithoutBaseY());
        } finally {
            PlushiesConfig.get().autoSnapToGround = true;
        }
        assertEquals(67.0, kept.getBaseY(), 1.0E-6);
        assertEquals(67.5, kept.method_23318(), 1.0E-6);

        PlushieEntity snapped = load(savedWithoutBaseY());
        // With snapping on, the plushie lands at the floor, 64 plus the configured clearance, and
        // its height offset is reset to zero.
        double ground = 64.0 + PlushiesConfig.get().groundClearanceFloat();
        assertEquals(ground, snapped.getBaseY(), 1.0E-6);
        assertEquals(ground, snapped.method_23318(), 1.0E-6);
        assertEquals(0.0F, snapped.getHeightOffset());
    }

    @Test
    void firstServerTickSnapsToTheGroundAndSyncsOnce() {
        PlushieEntity plushie = ModEntities.PLUSHIE.method_5883(host.world);
        plushie.applyVariant(PlushieDataComponent.of(VULPIX).withLevel(9));
        plushie.placeOnSurface(6.5, 70.0, 9.5, 0.0F, 0.0F);
        // Spawning and then running queued tasks gives the client world its copy. Setting that
        // copy's level to 1 makes the next sync visible.
        host.world.method_8649(plushie);
        host.runTasks();
        PlushieEntity clientCopy = (PlushieEntity) host.client.field_1687.method_8469(plushie.method_5628());
        clientCopy.setPokemonLevel(1);

        // The first tick snaps the plushie to the floor and pushes the server's level 9 to the
        // client copy.
        host.tick();
        assertEquals(64.0 + PlushiesConfig.get().groundClearanceFloat(), plushie.method_23318(), 1.0E-6);
        assertEquals(9, clientCopy.getPokemonLevel());

        // A second change on the client survives the next tick, showing that the full sync
        // happened only once.
        clientCopy.setPokemonLevel(1);
        host.tick();
        assertEquals(1, clientCopy.getPokemonLevel());
        plushie.method_31472();
    }

    @Test
    void aReloadedPlushieKeepsItsCustomOffsetOnItsFirstTick() {
        PlushieEntity plushie = ModEntities.PLUSHIE.method_5883(host.world);
        plushie.applyVariant(PlushieDataComponent.of(VULPIX));
        plushie.placeOnSurface(8.5, 64.0, 9.5, 0.0F, 0.0F);
        host.world.method_8649(plushie);
        host.tick();
        // The custom offset is set after the first tick, so the saved compound holds both the
        // offset and an already settled base Y.
        plushie.setAdminHeightOffset(0.75F);
        class_2487 saved = plushie.saveNbt();
        plushie.method_31472();

        PlushieEntity reloaded = load(saved);
        host.world.method_8649(reloaded);
        host.tick();
        // On the reloaded plushie's first tick, the 0.75 offset is kept rather than reset, so it
        // sits at 64.75 plus the clearance.
        assertEquals(0.75F, reloaded.getHeightOffset());
        assertEquals(64.75 + PlushiesConfig.get().groundClearanceFloat(), reloaded.method_23318(), 1.0E-6);
        reloaded.method_31472();
    }

    @Test
    void trustSurvivesARestartInOrder() {
        Map<String, class_2487> disk = new HashMap<>();
        // Both servers read and write the same disk map, so building a second server on it replays
        // a restart.
        MinecraftServer before = new MinecraftServer(Launcher.FLOOR_Y, disk) { };
        UUID owner = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        List<UUID> trusted = List.of(UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID());
        PlushieTrustStore store = PlushieTrustStore.get(before);
        // Adds three trusted players under owner in a known order, named Friend 0 to Friend 2. A
        // separate entry has other trusting owner with an empty name.
        for (int i = 0; i < trusted.size(); i++) {
            store.add(owner, trusted.get(i), "Friend " + i);
        }
        store.add(other, owner, "");
        // Saving through the first server writes the store into the disk map before the second
        // server reads it.
        before.method_30002().method_17983().save();

        PlushieTrustStore restored = PlushieTrustStore.get(new MinecraftServer(Launcher.FLOOR_Y, disk) { });

        // The restored list keeps insertion order, and its third entry keeps the name Friend 2.
        assertEquals(store.list(owner), restored.list(owner));
        assertEquals(trusted, restored.list(owner).stream().map(PlushieTrustStore.Entry::uuid).toList());
        assertEquals("Friend 2", restored.list(owner).get(2).name());
        assertTrue(restored.isTrusted(other, owner));
    }
}
