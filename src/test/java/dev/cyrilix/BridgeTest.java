/*
 * Tests the bridge through the public CobblemonBridge provider after a normal host start. It
 * covers Pokémon and plushie display items built from spec strings or species ids, how repeated
 * requests share cached data, what clearing the cache does, and the provider being withdrawn when
 * the server stops.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.item.PokemonItem;

import dev.cobblemon.bridge.api.CobblemonBridge;
import dev.cobblemon.bridge.api.CobblemonBridgeApi;
import dev.cyrilix.bridge.CobblemonBridgeImpl;
import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.registry.ModItems;
import dev.cyrilix.util.VariantResolver;

import host.Launcher;

import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BridgeTest {
    private static Launcher host;
    private static CobblemonBridgeApi bridge;

    @BeforeAll
    static void start() {
        host = TestHost.start();
        bridge = CobblemonBridge.provider().orElseThrow();
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("cobblemon", path);
    }

    private static PokemonItem.Display display(class_1799 stack) {
        return stack.method_57824(PokemonItem.DISPLAY);
    }

    private static PlushieDataComponent plushie(class_1799 stack) {
        return stack.method_57824(PlushieDataComponent.TYPE);
    }

    @Test
    void statusIsOkOnceSpeciesAreLoaded() {
        assertTrue(bridge.status().isOk());
    }

    @Test
    void pokemonItemsCarrySpeciesAndAspectsAndRepeatsAreCopiesOfOneCacheEntry() {
        // The spec's words become the item's species and aspects; level=5 adds no aspect.
        class_1799 first = bridge.getPokemonDisplayItem("pikachu shiny level=5");
        assertSame(PokemonItem.item(), first.method_7909());
        assertEquals(new PokemonItem.Display(id("pikachu"), Set.of("shiny")), display(first));
        // Case and extra spaces are normalised before lookup, so this hits the same cache entry.
        // Each call returns a new stack that shares one Display component instance.
        class_1799 again = bridge.getPokemonDisplayItem("  Pikachu   SHINY level=5 ");
        assertNotSame(first, again);
        assertSame(display(first), display(again));

        // Species ids are accepted as one "namespace:path" string or as two parts.
        assertEquals(new PokemonItem.Display(id("charizard"), Set.of()), display(bridge.getSpeciesDisplayItem("cobblemon:charizard")));
        assertEquals(id("charizard"), display(bridge.getSpeciesDisplayItem("cobblemon", "charizard")).species());
        // A blank spec gives null, as do a mixed-case id and a namespace other than cobblemon.
        assertNull(bridge.getPokemonDisplayItem("  "));
        assertNull(bridge.getSpeciesDisplayItem("Cobblemon:Charizard"));
        assertNull(bridge.getSpeciesDisplayItem("other", "charizard"));
    }

    @Test
    void plushieItemsCarrySpeciesFormShinyAndAspects() {
        // form=alola is kept as the form id but renders as the aspect alolan, alongside shiny.
        PlushieDataComponent data = plushie(bridge.getPlushieDisplayItem("vulpix form=alola shiny=true"));
        assertEquals(id("vulpix"), data.species());
        assertEquals("alola", data.formId());
        assertTrue(data.shiny());
        assertEquals(Set.of("alolan", "shiny"), VariantResolver.renderAspects(data));

        // A species id alone yields a plushie item, and a species the registry lacks gives null.
        class_1799 zubat = bridge.getPlushieSpeciesDisplayItem("cobblemon:zubat");
        assertSame(ModItems.PLUSHIE, zubat.method_7909());
        assertEquals(id("zubat"), plushie(zubat).species());
        assertNull(bridge.getPlushieSpeciesDisplayItem("cobblemon", "missingno"));
    }

    /**
     * " Mew " normalises to the same cached plushie data as "mew". After clearDisplayItemCache,
     * both item kinds come back with new component instances.
     */
    @Test
    void clearingDropsBothCachesAndServerStopUnregistersTheProvider() {
        PokemonItem.Display pokemon = display(bridge.getPokemonDisplayItem("mew"));
        PlushieDataComponent plushie = plushie(bridge.getPlushieDisplayItem("mew"));
        assertSame(plushie, plushie(bridge.getPlushieDisplayItem(" Mew ")));
        ((CobblemonBridgeImpl) bridge).clearDisplayItemCache();
        assertNotSame(pokemon, display(bridge.getPokemonDisplayItem("mew")));
        assertNotSame(plushie, plushie(bridge.getPlushieDisplayItem("mew")));

        // Stopping the host fires the SERVER_STOPPED hook from CyriLixServerInit, which withdraws
        // the provider. That is why this check comes after the cache checks.
        host.stop();
        assertTrue(CobblemonBridge.provider().isEmpty());
    }
}
