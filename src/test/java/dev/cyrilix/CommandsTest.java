/*
 * Runs /plushie commands through the host dispatcher as the operator or the guest at chosen
 * permission levels. It checks feedback text, thrown messages, inventories, entity state and the
 * effect of a config reload. Translated text renders as the key followed by its bracketed
 * arguments, so expected strings are built from KEY. The egg and reload tests put back the
 * inventory and config file they change, and the trust test ends with an empty list.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.registry.ModEntities;
import dev.cyrilix.registry.ModItems;
import dev.cyrilix.util.PlushieStacks;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private static final String KEY = "commands.cobblemon-plushies.";
    private static Launcher host;

    @BeforeAll
    static void start() {
        host = TestHost.start();
    }

    /** Runs a command as the player with the given permission level and returns its feedback lines. */
    private static List<String> run(class_3222 player, int level, String command) throws CommandSyntaxException {
        // A new source per call collects only the lines its own command produced.
        class_2168 source = new class_2168(player, host.world, level);
        host.commands.execute(command, source);
        return source.feedback().stream().map(class_2561::getString).toList();
    }

    /**
     * Returns the message of the CommandSyntaxException the command must throw; the assertion
     * fails if the command runs cleanly.
     */
    private static String error(class_3222 player, int level, String command) {
        return assertThrows(CommandSyntaxException.class, () -> run(player, level, command)).getMessage();
    }

    /**
     * Sums counts over every slot holding the item, so split stacks add up.
     */
    private static int count(class_3222 player, class_1792 item) {
        return player.method_31548().stacks().stream().filter(stack -> stack.method_7909() == item).mapToInt(class_1799::getCount).sum();
    }

    @Test
    void giveParsesTheSpecificationIntoTheTargetsInventoryAndRefusesBadOnes() throws Exception {
        // shiny=true wraps the display name in the shiny prefix key, and mega=mega_x is shown as
        // the Mega-X form.
        assertEquals(List.of(KEY + "give.success[tooltip.cobblemon-plushies.shiny_prefix[Charizard (Mega-X)], 50, Guest]"),
                run(host.operator, 4, "plushie give Guest charizard mega=mega_x level=50 shiny=true"));
        PlushieDataComponent data = host.guest.method_31548().stacks().stream()
                .filter(stack -> stack.method_7909() == ModItems.PLUSHIE).map(PlushieStacks::getData).findFirst().orElseThrow();
        // The stored data keeps mega_x as the mega form while the form id becomes mega-x.
        assertEquals(List.of("mega-x", "mega_x", 50, true), List.of(data.formId(), data.megaForm(), data.level(), data.shiny()));

        // An unknown property and an invalid mega request each fail with their own key. A level-0
        // guest gets Brigadier's generic parse error because requires hides the give branch.
        assertEquals(KEY + "unknown_property[color=red]", error(host.operator, 4, "plushie give @s pikachu color=red"));
        assertEquals(KEY + "invalid_mega", error(host.operator, 4, "plushie give @s charizard mega=x gmax=true"));
        assertEquals("Unknown or incomplete command", error(host.guest, 0, "plushie give @s pikachu"));
    }

    @Test
    void eggIsDroppedAtTheFeetWhenTheInventoryIsFull() throws Exception {
        // Every slot is filled before the egg is given, so the inventory refuses it and it must be
        // dropped.
        List<class_1799> slots = host.operator.method_31548().stacks();
        for (int i = 0; i < slots.size(); i++) {
            slots.set(i, new class_1799(ModItems.INSPECT_TOOL, 64));
        }
        run(host.operator, 4, "plushie egg @s vulpix form=alola");
        class_1799 dropped = host.world.entities().stream().filter(entity -> entity instanceof class_1542)
                .map(entity -> ((class_1542) entity).method_6983()).findFirst().orElseThrow();
        assertEquals(ModItems.SPAWN_EGG, dropped.method_7909());
        assertEquals("alola", PlushieStacks.getData(dropped).formId());
        // Empties the slots again for later tests that use the operator.
        Collections.fill(slots, class_1799.field_8037);
    }

    @Test
    void toolGivesTheAmountWithinItsBounds() throws Exception {
        // rotate 3 gives one stack of three and inspect without an amount gives one. 65 is
        // rejected by the argument bounds before any item is made.
        run(host.operator, 4, "plushie tool Guest rotate 3");
        run(host.operator, 4, "plushie tool Guest inspect");
        assertEquals(3, count(host.guest, ModItems.ROTATE_TOOL));
        assertEquals(1, count(host.guest, ModItems.INSPECT_TOOL));
        assertEquals("Integer must not be more than 64, found 65", error(host.operator, 4, "plushie tool Guest rotate 65"));
    }

    @Test
    void listShowsSpeciesIdsAndTheFormsGiveAccepts() throws Exception {
        // The species ids keep the registry's order rather than being sorted, and the count of 7
        // comes first.
        assertEquals(List.of(KEY + "list.species[7, charizard, pikachu, vulpix, zubat, mewtwo, mew, koraidon]"),
                run(host.guest, 0, "plushie list"));
        // The species is matched despite its capital letter. Each form line is text that give
        // accepts, with the base form as the bare species id.
        assertEquals(List.of(KEY + "list.forms[Charizard, 4]", "charizard", "charizard form=gmax", "charizard form=mega-x", "charizard form=mega-y"),
                run(host.guest, 0, "plushie list Charizard"));
        assertEquals(KEY + "invalid_species[missingno]", error(host.guest, 0, "plushie list missingno"));
    }

    @Test
    void offsetMovesTheLookedAtPlushieClampedAndNeedsTheLevel() throws Exception {
        PlushieEntity plushie = ModEntities.PLUSHIE.method_5883(host.world);
        plushie.method_5814(0.5, Launcher.FLOOR_Y + 1, 2.5);
        host.world.method_8649(plushie);

        // 5 is clamped to 2.0 and the plushie rises by that amount, from FLOOR_Y + 1 to FLOOR_Y +
        // 3. A level-1 guest is refused and the offset stays 2.0.
        assertEquals(List.of(KEY + "offset.success[2.0]"), run(host.operator, 4, "plushie offset 5"));
        assertEquals(Launcher.FLOOR_Y + 3, plushie.method_23318(), 0.01);
        error(host.guest, 1, "plushie offset 1");
        assertEquals(2.0F, plushie.getHeightOffset());
    }

    @Test
    void trustAddsListsInOrderRemovesClearsAndRefusesSelf() throws Exception {
        // Alex is added to the server's player list so the player selector can find it by name.
        class_3222 alex = new class_3222(host.server, host.world, "Alex");
        host.server.method_3760().players().add(alex);

        // The operator runs at level 0 here, showing that trust needs no permission level.
        assertEquals(List.of(KEY + "trust.added[Guest]"), run(host.operator, 0, "plushie trust add Guest"));
        run(host.operator, 0, "plushie trust add Alex");
        assertEquals(List.of(KEY + "trust.list[2, Guest, Alex]"), run(host.operator, 0, "plushie trust list"));
        assertEquals(KEY + "trust.self", error(host.operator, 0, "plushie trust add @s"));
        // Lowercase "guest" matches the stored "Guest", and the feedback uses the stored spelling.
        assertEquals(List.of(KEY + "trust.removed[Guest]"), run(host.operator, 0, "plushie trust remove guest"));
        assertEquals(List.of(KEY + "trust.list[1, Alex]"), run(host.operator, 0, "plushie trust list"));
        assertEquals(List.of(KEY + "trust.cleared[1]"), run(host.operator, 0, "plushie trust clear"));
        assertEquals(List.of(KEY + "trust.list.empty"), run(host.operator, 0, "plushie trust list"));
    }

    @Test
    void reloadAppliesAChangedConfigFile() throws Exception {
        Path config = TestHost.CONFIG_DIR.resolve("cobblemon-plushies.json");
        // Writing the file alone changes nothing: a level-2 guest can still list until reload
        // runs, and afterwards level 3 is required.
        Files.writeString(config, "{\"listPermissionLevel\": 3}");
        run(host.guest, 2, "plushie list");
        assertEquals(List.of(KEY + "reload.success"), run(host.operator, 4, "plushie reload"));
        error(host.guest, 2, "plushie list");
        // Writing an empty object and reloading again leaves the config as it was before this test
        // for later tests.
        Files.writeString(config, "{}");
        run(host.operator, 4, "plushie reload");
    }
}
