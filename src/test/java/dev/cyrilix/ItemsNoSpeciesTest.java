/*
 * Uses a species file that lists no species. It checks that the creative tab then holds only the
 * two tools, and that its icon is a plain plushie item with no plushie data.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.registry.ModCreativeTabs;
import dev.cyrilix.registry.ModItems;

import java.util.List;

import net.minecraft.class_1799;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemsNoSpeciesTest {
    @BeforeAll
    static void start() {
        // Set before TestHost.start so that the host loads the species file with no entries.
        System.setProperty("cobblemon.species", "/cobblemon/no-species.json");
        TestHost.start();
    }

    @Test
    void creativeTabHoldsOnlyTheToolsAndShowsThePlainPlushie() {
        assertEquals(List.of(ModItems.ROTATE_TOOL, ModItems.INSPECT_TOOL),
                ModCreativeTabs.PLUSHIES_TAB.displayStacks().stream().map(class_1799::method_7909).toList());
        class_1799 icon = ModCreativeTabs.PLUSHIES_TAB.icon();
        assertEquals(ModItems.PLUSHIE, icon.method_7909());
        // With no species to put on the icon, the icon stack carries no plushie component.
        assertNull(icon.method_57824(PlushieDataComponent.TYPE));
    }
}
