/*
 * Tests how plushie data is read from item stacks. One part covers migrating older custom data
 * into the typed plushie component. The other covers the component's map codec and packet codec.
 * getOrMigrate is expected to return the component and also write it onto the stack, and in these
 * cases only the plushie and spawn egg items are migrated. Missing or malformed fields are
 * expected to come back as defaults rather than fail the read.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.registry.ModItems;
import dev.cyrilix.util.PlushieDataMigration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemDataTest {
    private static final UUID OWNER = UUID.fromString("00000000-0000-0000-0000-0000000000aa");
    private static final class_2960 VULPIX = class_2960.method_60655("cobblemon", "vulpix");

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * Attaches the compound as the stack's legacy custom data, which is what getOrMigrate reads.
     * It returns the same stack so the call can be nested.
     */
    private static class_1799 legacy(class_1799 stack, class_2487 nbt) {
        stack.method_57379(class_9334.field_49628, class_9279.of(nbt));
        return stack;
    }

    @Test
    void legacyCustomDataMigratesOntoPlushieAndEggStacks() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("species", "cobblemon:vulpix");
        nbt.method_10582("form_id", "alola");
        nbt.method_10556("shiny", true);
        nbt.method_25927("owner", OWNER);
        nbt.method_10582("custom_name", "Fox");
        nbt.method_10569("level", 250);
        nbt.method_10582("mega", " Mega_X ");
        nbt.method_10556("gigantamax", true);
        nbt.method_10582("extra_aspects", "striped_pattern, ,spotted");
        // Level 250 comes back as 100. " Mega_X " is trimmed and lower-cased to mega_x. The comma
        // list drops its blank entry, leaving striped_pattern and spotted.
        PlushieDataComponent expected = new PlushieDataComponent(VULPIX, "alola", true, List.of("striped_pattern", "spotted"), 100,
                "mega_x", true, Optional.of(OWNER), Optional.of("Fox"), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
        // Runs the same legacy compound through both item kinds that take part in migration.
        for (class_1799 stack : List.of(new class_1799(ModItems.PLUSHIE), new class_1799(ModItems.SPAWN_EGG))) {
            legacy(stack, nbt);
            assertEquals(expected, PlushieDataMigration.getOrMigrate(stack));
            // Reading the component afterwards shows that getOrMigrate also stored the migrated
            // value on the stack.
            assertEquals(expected, stack.method_57824(PlushieDataComponent.TYPE));
        }

        class_2487 minimal = new class_2487();
        minimal.method_10582("species", "cobblemon:vulpix");
        // Only the species is required. Every other field then matches the defaults from
        // PlushieDataComponent.of.
        assertEquals(PlushieDataComponent.of(VULPIX), PlushieDataMigration.getOrMigrate(legacy(new class_1799(ModItems.PLUSHIE), minimal)));

        class_2487 noSpecies = new class_2487();
        noSpecies.method_10569("level", 5);
        // Without a species there is nothing to migrate, so the result is null. A spawn egg with
        // no custom data at all also gives null.
        assertNull(PlushieDataMigration.getOrMigrate(legacy(new class_1799(ModItems.PLUSHIE), noSpecies)));
        assertNull(PlushieDataMigration.getOrMigrate(new class_1799(ModItems.SPAWN_EGG)));
        class_1799 tool = legacy(new class_1799(ModItems.ROTATE_TOOL), nbt);
        // The tool carries the full compound but is neither migrated nor given a component.
        assertNull(PlushieDataMigration.getOrMigrate(tool));
        assertNull(tool.method_57824(PlushieDataComponent.TYPE));
    }

    @Test
    void codecsRoundTripAndReadMissingOrBadFieldsAsDefaults() {
        PlushieDataComponent full = new PlushieDataComponent(VULPIX, "alola", true, List.of("striped_pattern"), 42, "mega",
                true, Optional.of(OWNER), Optional.of("Fox"), Optional.of(1.25f), Optional.of(90.0f), Optional.of(0.1f), Optional.of(true));
        // Every optional field is filled, so both round trips cover all of them: one through the
        // map codec and one through a byte buffer.
        assertEquals(full, PlushieDataComponent.CODEC.decode(PlushieDataComponent.CODEC.encode(full)));
        ByteBuf buf = Unpooled.buffer();
        PlushieDataComponent.PACKET_CODEC.encode(buf, full);
        assertEquals(full, PlushieDataComponent.PACKET_CODEC.decode(buf));

        // A map holding only the species decodes to the same defaults as of().
        assertEquals(PlushieDataComponent.of(VULPIX), PlushieDataComponent.CODEC.decode(Map.of("species", "cobblemon:vulpix")));
        PlushieDataComponent odd = PlushieDataComponent.CODEC.decode(Map.of(
                "species", "cobblemon:vulpix", "level", 0, "mega", " MEGA_Y ", "owner", "not-a-uuid"));
        assertEquals(PlushieDataComponent.of(VULPIX).withMegaForm("mega_y"), odd);
    }
}
