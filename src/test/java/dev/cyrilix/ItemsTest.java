/*
 * Tests the visible behaviour of the plushie, spawn egg and tool items against the host's test
 * species: display names, tooltip lines in basic and advanced modes, the glint, merging on slot
 * clicks, and the order of the creative tab. Text is compared as raw translation keys with their
 * arguments in square brackets. The assertions therefore check which keys and values are chosen,
 * not translated wording. Tests that change PlushiesConfig fields set them back afterwards,
 * because PlushiesConfig.get() is read again by later tests.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.registry.ModCreativeTabs;
import dev.cyrilix.registry.ModItems;
import dev.cyrilix.util.PlushieStacks;
import dev.cyrilix.util.VariantResolver;

import host.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5536;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemsTest {
    private static final UUID OWNER = UUID.fromString("00000000-0000-0000-0000-0000000000aa");
    /**
     * The started host. Its operator player is passed to the slot-click calls.
     */
    private static Launcher host;

    @BeforeAll
    static void start() {
        host = TestHost.start();
    }

    /**
     * Builds plushie data from command-style text such as "vulpix form=alola shiny=yes". Parse
     * failures surface as the declared exception.
     */
    private static PlushieDataComponent spec(String text) throws Exception {
        return VariantResolver.parseCommandSpecification(text);
    }

    /**
     * Collects the lines the item appends for the given tooltip type, in order, as plain strings,
     * with null as the second argument.
     */
    private static List<String> tooltip(class_1799 stack, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        stack.method_7909().method_7851(stack, null, lines, type);
        return lines.stream().map(class_2561::getString).toList();
    }

    private static String name(class_1799 stack) {
        return stack.method_7909().method_7864(stack).getString();
    }

    @Test
    void namesFollowDataSpeciesAndVariant() throws Exception {
        // A stack with no data keeps the plain item key. An unknown species gives the invalid
        // spawn egg key. A known species puts its name inside the named key.
        assertEquals("item.cobblemon-plushies.plushie", name(new class_1799(ModItems.PLUSHIE)));
        PlushieDataComponent unknown = PlushieDataComponent.of(class_2960.method_60655("cobblemon", "missingno"));
        assertEquals("item.cobblemon-plushies.spawn_egg.invalid", name(PlushieStacks.createSpawnEgg(unknown, 1)));
        assertEquals("item.cobblemon-plushies.spawn_egg.named[cobblemon.species.pikachu.name]",
                name(PlushieStacks.createSpawnEgg(spec("pikachu"), 1)));
        // Shiny wraps the name in a prefix key. Forms and mega forms appear in parentheses after
        // the species, for example Vulpix (Alola) and Charizard (Mega-X).
        assertEquals("item.cobblemon-plushies.plushie.named[tooltip.cobblemon-plushies.shiny_prefix[Vulpix (Alola)]]",
                name(PlushieStacks.createPlushie(spec("vulpix form=alola shiny=yes"))));
        assertEquals("item.cobblemon-plushies.plushie.named[Charizard (Mega-X)]",
                name(PlushieStacks.createPlushie(spec("charizard mega=mega_x"))));
    }

    @Test
    void tooltipsListTheDataAndEachItemsClosingLines() throws Exception {
        class_1799 plushie = PlushieStacks.createPlushie(spec("charizard level=50 shiny=true mega=MEGA_X aspect=striped_pattern")
                .withOwner(OWNER).withCustomName("Blaze"));
        // MEGA_X is read as mega_x and shown as Mega X, and striped_pattern is shown title-cased
        // as Striped Pattern.
        List<String> basic = List.of("tooltip.cobblemon-plushies.level[50]", "tooltip.cobblemon-plushies.shiny_yes",
                "tooltip.cobblemon-plushies.aspect[Striped Pattern]", "tooltip.cobblemon-plushies.mega[Mega X]",
                "tooltip.cobblemon-plushies.owner[" + OWNER + "]", "tooltip.cobblemon-plushies.custom_name[Blaze]",
                "tooltip.cobblemon-plushies.place_hint", "tooltip.cobblemon-plushies.pickup_hint");
        assertEquals(basic, tooltip(plushie, class_1836.BASIC));
        List<String> advanced = new ArrayList<>(basic);
        // Advanced mode inserts the species id and the implemented line at index 4, after level,
        // shiny, aspect and mega and just before the owner line.
        advanced.addAll(4, List.of("cobblemon:charizard", "tooltip.cobblemon-plushies.implemented"));
        assertEquals(advanced, tooltip(plushie, class_1836.ADVANCED));

        class_1799 egg = PlushieStacks.createSpawnEgg(spec("vulpix form=alola aspect=alolan aspect=striped_pattern").withOwner(OWNER), 1);
        // With showOwnerInTooltip off, the owner line disappears although the egg has an owner.
        // The spec gives no level, so the default 1 shows. The form line appears, and the egg
        // closes with spawns_plushie instead of the plushie's place and pickup hints.
        PlushiesConfig.get().showOwnerInTooltip = false;
        assertEquals(List.of("tooltip.cobblemon-plushies.level[1]", "tooltip.cobblemon-plushies.aspect[Alolan, Striped Pattern]",
                "tooltip.cobblemon-plushies.form[Alola]", "tooltip.cobblemon-plushies.spawns_plushie"), tooltip(egg, class_1836.BASIC));
        // With spawnRealPokemon on, the egg's closing line becomes spawns_pokemon, and gmax=yes
        // shows as the gigantamax line.
        PlushiesConfig.get().spawnRealPokemon = true;
        assertEquals(List.of("tooltip.cobblemon-plushies.level[1]", "tooltip.cobblemon-plushies.gigantamax_yes",
                "cobblemon:charizard", "tooltip.cobblemon-plushies.implemented", "tooltip.cobblemon-plushies.spawns_pokemon"),
                tooltip(PlushieStacks.createSpawnEgg(spec("charizard gmax=yes"), 1), class_1836.ADVANCED));
        // Puts both settings back for the later tests.
        PlushiesConfig.get().showOwnerInTooltip = true;
        PlushiesConfig.get().spawnRealPokemon = false;

        // A data-less spawn egg shows only the unconfigured line. Each tool shows its own line
        // followed by the reusable line.
        assertEquals(List.of("tooltip.cobblemon-plushies.unconfigured"), tooltip(new class_1799(ModItems.SPAWN_EGG), class_1836.BASIC));
        assertEquals(List.of("tooltip.cobblemon-plushies.tool.inspect", "tooltip.cobblemon-plushies.tool.reusable"),
                tooltip(new class_1799(ModItems.INSPECT_TOOL), class_1836.BASIC));
        assertEquals(List.of("tooltip.cobblemon-plushies.tool.rotate", "tooltip.cobblemon-plushies.tool.reusable"),
                tooltip(new class_1799(ModItems.ROTATE_TOOL), class_1836.BASIC));
    }

    @Test
    void glintMarksShinyLegendaryAndMythicalPlushies() throws Exception {
        // A shiny pikachu, mewtwo and mew each get the glint, while a plain non-shiny pikachu egg
        // does not. The species name is passed as the failure message.
        for (String text : List.of("pikachu shiny=true", "mewtwo", "mew")) {
            class_1799 stack = PlushieStacks.createPlushie(spec(text));
            assertTrue(stack.method_7909().method_7886(stack), text);
        }
        class_1799 plain = PlushieStacks.createSpawnEgg(spec("pikachu"), 1);
        assertFalse(plain.method_7909().method_7886(plain));
    }

    @Test
    void slotClicksCombineOnlyEqualPlushieData() throws Exception {
        // Three plain pikachu plushies sit in the slot and a shiny stack of two is offered.
        // Because the data differs, neither click method merges them, and both counts stay as they
        // were.
        class_1799 slotStack = PlushieStacks.createPlushie(spec("pikachu"), 3);
        class_1735 slot = new class_1735(slotStack);
        class_1799 shiny = PlushieStacks.createPlushie(spec("pikachu shiny=true"), 2);
        assertFalse(ModItems.PLUSHIE.method_31566(slotStack, shiny, slot, class_5536.field_27013, host.operator, null));
        assertFalse(ModItems.PLUSHIE.method_31565(shiny, slot, class_5536.field_27013, host.operator));
        assertEquals(3, slotStack.getCount());
        assertEquals(2, shiny.getCount());

        // With equal data, the carried two move into the slot (3 + 2 = 5), leaving the carried
        // stack at 0. The other click method then adds four more, giving 9.
        class_1799 carried = PlushieStacks.createPlushie(spec("pikachu"), 2);
        assertTrue(ModItems.PLUSHIE.method_31566(slotStack, carried, slot, class_5536.field_27013, host.operator, null));
        assertEquals(5, slotStack.getCount());
        assertEquals(0, carried.getCount());
        carried = PlushieStacks.createPlushie(spec("pikachu"), 4);
        assertTrue(ModItems.PLUSHIE.method_31565(carried, slot, class_5536.field_27013, host.operator));
        assertEquals(9, slotStack.getCount());
    }

    /**
     * Renders a tab stack as kind, species path, optional form, optional shiny and the aspect
     * list, for example "plushie vulpix alola [alolan]". Any other item falls back to the stack's
     * toString, which the tools show as "1 cobblemon-plushies:rotate_tool".
     */
    private static String entry(class_1799 stack) {
        String item = stack.method_7909() == ModItems.PLUSHIE ? "plushie" : stack.method_7909() == ModItems.SPAWN_EGG ? "egg" : null;
        if (item == null) {
            return stack.toString();
        }
        PlushieDataComponent data = stack.method_57824(PlushieDataComponent.TYPE);
        return item + " " + data.species().method_12832() + (data.formId().isEmpty() ? "" : " " + data.formId())
                + (data.shiny() ? " shiny" : "") + " " + data.extraAspects();
    }

    @Test
    void creativeTabListsToolsThenEveryFormSorted() {
        // The expected order is both tools first. Then, for each form in sorted species and form
        // order, comes a plushie and then its egg. With shiny variants on, the shiny plushie and
        // shiny egg follow each plain pair.
        List<String> expected = new ArrayList<>(List.of("1 cobblemon-plushies:rotate_tool", "1 cobblemon-plushies:inspect_tool"));
        List<String> expectedShiny = new ArrayList<>(expected);
        for (String form : List.of("charizard []", "charizard gmax [gmax]", "charizard mega-x [mega_x]", "charizard mega-y [mega_y]",
                "koraidon []", "mew []", "mewtwo []", "pikachu []", "vulpix []", "vulpix alola [alolan]", "zubat []")) {
            // The shiny marker sits between the form and the aspect list, matching the order in
            // entry.
            String shiny = form.replace(" [", " shiny [");
            expected.addAll(List.of("plushie " + form, "egg " + form));
            expectedShiny.addAll(List.of("plushie " + form, "egg " + form, "plushie " + shiny, "egg " + shiny));
        }
        assertEquals(expected, ModCreativeTabs.PLUSHIES_TAB.displayStacks().stream().map(ItemsTest::entry).toList());
        PlushiesConfig.get().includeShinyVariantsInCreative = true;
        assertEquals(expectedShiny, ModCreativeTabs.PLUSHIES_TAB.displayStacks().stream().map(ItemsTest::entry).toList());
        PlushiesConfig.get().includeShinyVariantsInCreative = false;
        // The icon matches the first form in the list, a plain charizard plushie.
        assertEquals("plushie charizard []", entry(ModCreativeTabs.PLUSHIES_TAB.icon()));
    }
}
