/*
 * Drives the rotate and inspect tools against a plushie owned by the operator, both through
 * method_5688 on the plushie and through method_7836 on the tool item. It checks the resulting yaw
 * on server and client and the overlay and chat messages sent. Each test calls spawn, which stores
 * the plushie in a field that the after-each reset acts on. The operator, world and config are
 * shared across tests, so sneaking and config changes are put back after use.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.registry.ModEntities;
import dev.cyrilix.registry.ModItems;

import host.Launcher;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ToolsTest {
    private static Launcher host;
    /**
     * Set by spawn; reset dereferences it after every test, so each test must spawn, and only the
     * last plushie spawned is reset.
     */
    private PlushieEntity plushie;

    @BeforeAll
    static void start() {
        host = TestHost.start();
        // Set once for the whole class; spawn's placement three blocks south relies on this pitch
        // to keep the plushie in the operator's line of sight.
        host.operator.setPitch(22.0F);
    }

    @AfterEach
    void reset() {
        // Runs method_31472 on the plushie and clears sneaking, since the world and the operator
        // both outlive each test.
        plushie.method_31472();
        host.operator.setSneaking(false);
    }

    /** A plushie three blocks south of the operator, in the operator's line of sight. */
    private PlushieEntity spawn(PlushieDataComponent data) {
        plushie = ModEntities.PLUSHIE.method_5883(host.world);
        // Ownership goes to the operator, so the guest counts as a non-owner in the denial check
        // and the inspect owner line names the operator.
        plushie.applyVariant(data.withOwner(host.operator.method_5667()));
        // Placed at x 0.5, z 3.5 with yaw 0, which is why an untouched plushie reads 0.0 both for
        // yaw and in the inspect rotation line.
        plushie.placeOnSurface(0.5, 64.0, 3.5, 0.0F, 0.0F);
        host.world.method_8649(plushie);
        // Lets the spawn reach the client before any test reads the client copy.
        host.runTasks();
        return plushie;
    }

    private static void hold(class_3222 player, class_1792 tool) {
        player.setStackInHand(class_1268.field_5808, new class_1799(tool, 1));
    }

    private static String lastOverlay(class_1657 player) {
        // Only the newest message counts: null comes back when it went to chat instead of the
        // overlay, so a wrong channel fails the comparison, and getLast throws when nothing was
        // sent at all.
        class_1657.Message message = player.messages().getLast();
        return message.overlay() ? message.text().getString() : null;
    }

    private float clientYaw() {
        // Drains pending tasks first so the client copy has received the latest rotation packet.
        host.runTasks();
        return ((PlushieEntity) host.client.field_1687.method_8469(plushie.method_5628())).getDisplayYaw();
    }

    @Test
    void rotateFacesThePlayerThenStepsBothWays() {
        spawn(PlushieDataComponent.of(class_2960.method_60655("cobblemon", "pikachu")));
        hold(host.operator, ModItems.ROTATE_TOOL);

        // The first interaction turns the plushie to face the player, giving -180, and the second
        // steps it by +45 to -135; the item use below then steps back by 45 to -180, covering both
        // directions.
        assertEquals(class_1269.field_5812, plushie.method_5688(host.operator, class_1268.field_5808));
        assertEquals(-180.0F, plushie.getDisplayYaw());
        assertEquals(-180.0F, clientYaw());
        assertEquals(class_1269.field_5812, plushie.method_5688(host.operator, class_1268.field_5808));
        assertEquals(-135.0F, plushie.getDisplayYaw());
        assertEquals(-135.0F, clientYaw());

        assertEquals(class_1269.field_5812, ModItems.ROTATE_TOOL.method_7836(host.world, host.operator, class_1268.field_5808).result());
        assertEquals(-180.0F, plushie.getDisplayYaw());
        assertEquals(-180.0F, clientYaw());
        assertEquals("commands.cobblemon-plushies.tool.rotated", lastOverlay(host.operator));
    }

    @Test
    void rotateRefusesWhenDisabledSneakingOrNotAllowed() {
        spawn(PlushieDataComponent.of(class_2960.method_60655("cobblemon", "pikachu")));
        hold(host.operator, ModItems.ROTATE_TOOL);
        // Changed on the shared config object and restored in finally, so later tests keep
        // rotation enabled even if this assertion fails.
        PlushiesConfig.get().enableRotation = false;
        try {
            assertEquals(class_1269.field_5814, plushie.method_5688(host.operator, class_1268.field_5808));
        } finally {
            PlushiesConfig.get().enableRotation = true;
        }
        assertEquals("commands.cobblemon-plushies.tool.rotate_disabled", lastOverlay(host.operator));

        host.operator.setSneaking(true);
        assertEquals(class_1269.field_5814, plushie.method_5688(host.operator, class_1268.field_5808));
        assertEquals("commands.cobblemon-plushies.tool.release_sneak", lastOverlay(host.operator));
        // Cleared so that the next overlay check proves the item path sent its own release_sneak
        // message, rather than reading the one left by the interaction.
        host.operator.messages().clear();
        assertEquals(class_1269.field_5814, ModItems.ROTATE_TOOL.method_7836(host.world, host.operator, class_1268.field_5808).result());
        assertEquals("commands.cobblemon-plushies.tool.release_sneak", lastOverlay(host.operator));

        // The guest is not the owner set in spawn and is not sneaking; the yaw check afterwards
        // shows that none of the refusals moved the plushie from its spawn yaw of 0.0.
        hold(host.guest, ModItems.ROTATE_TOOL);
        assertEquals(class_1269.field_5814, plushie.method_5688(host.guest, class_1268.field_5808));
        assertEquals("commands.cobblemon-plushies.tool.rotate_denied", lastOverlay(host.guest));
        assertEquals(0.0F, plushie.getDisplayYaw());
    }

    @Test
    void inspectSendsTheDetailLinesBothWays() {
        spawn(PlushieDataComponent.of(class_2960.method_60655("cobblemon", "charizard"))
                .withLevel(36).withShiny(true).withExtraAspects(List.of("striped")).withMegaForm("mega_x").withGigantamax(true));
        hold(host.operator, ModItems.INSPECT_TOOL);
        // Messages come back as a key followed by bracketed arguments; the title carries the
        // species name key and level 36, the rotation line the spawn yaw, and the owner line the
        // operator's name.
        List<String> expected = List.of(
                "commands.cobblemon-plushies.tool.inspect.title[cobblemon.species.charizard.name, 36,  \u2726]",
                "tooltip.cobblemon-plushies.mega[mega_x]",
                "tooltip.cobblemon-plushies.gigantamax_yes",
                "tooltip.cobblemon-plushies.aspects[striped]",
                "commands.cobblemon-plushies.tool.inspect.rotation[0.0]",
                "tooltip.cobblemon-plushies.owner[Dev]");

        // Cleared so the list holds only the output of the two inspections.
        host.operator.messages().clear();
        assertEquals(class_1269.field_5812, plushie.method_5688(host.operator, class_1268.field_5808));
        assertEquals(class_1269.field_5812, ModItems.INSPECT_TOOL.method_7836(host.world, host.operator, class_1268.field_5808).result());

        List<String> sent = host.operator.messages().stream().map(message -> message.text().getString()).toList();
        // The interaction and the item use must each send the same six lines in the same order,
        // one after the other.
        assertEquals(expected, sent.subList(0, 6));
        assertEquals(expected, sent.subList(6, 12));
    }
}
