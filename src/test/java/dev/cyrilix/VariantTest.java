/*
 * Exercises the variant helpers after one boot of the test host. It covers mega values in
 * PlushieDataComponent, the comma encoding of extra aspects in PlushieAspects, command text parsed
 * by VariantResolver, and mega and Gigantamax lookup in PlushieFormResolver. Species come from
 * PokemonSpecies, so the host must be started before any test runs.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.util.PlushieAspects;
import dev.cyrilix.util.PlushieFormResolver;
import dev.cyrilix.util.VariantResolver;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VariantTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void megaValuesAreValidatedAndNormalised() {
        // Mega values are trimmed and compared without case, and null is accepted as no mega at
        // all, while "primal" is refused.
        assertTrue(PlushieDataComponent.isValidMegaValue(" MEGA_Y "));
        assertTrue(PlushieDataComponent.isValidMegaValue(null));
        assertFalse(PlushieDataComponent.isValidMegaValue("primal"));
        PlushieDataComponent data = PlushieDataComponent.of(PokemonSpecies.getByName("charizard").getResourceIdentifier());
        // withMegaForm stores the trimmed lower-case value, and a blank value leaves the component
        // without a mega.
        assertEquals("mega_x", data.withMegaForm(" Mega_X ").megaForm());
        assertFalse(data.withMegaForm("  ").hasMega());
    }

    @Test
    void extraAspectsEncodeAndDecode() {
        // Blank entries are dropped on encoding; decoding trims each piece and skips empty ones,
        // so "a, b,,c" gives three items and a lone space gives none.
        assertEquals("alolan,striped_pattern", PlushieAspects.encodeExtraAspects(List.of("alolan", " ", "striped_pattern")));
        assertEquals(List.of("a", "b", "c"), PlushieAspects.decodeExtraAspects("a, b,,c"));
        assertEquals(List.of(), PlushieAspects.decodeExtraAspects(" "));
    }

    @Test
    void commandSpecificationsRefuseBadVariants() {
        Map<String, String> refusals = Map.of(
                "charizard mega=mega_x gmax=true", "commands.cobblemon-plushies.mega_and_gigantamax",
                "pikachu colour=red", "commands.cobblemon-plushies.unknown_property[colour=red]",
                "pikachu mega=mega", "commands.cobblemon-plushies.mega_unsupported[Pikachu, mega]",
                "pikachu form=galar", "commands.cobblemon-plushies.invalid_form[galar, Pikachu]");
        // Each specification must throw, with the key and bracketed arguments as its message; the
        // input text is passed as the failure label so a mismatch names the specification.
        refusals.forEach((text, message) -> assertEquals(message,
                assertThrows(CommandSyntaxException.class, () -> VariantResolver.parseCommandSpecification(text)).getMessage(), text));
    }

    @Test
    void specificationFallsBackToPokemonPropertiesKeepingTheBase() throws Exception {
        PlushieDataComponent base = VariantResolver.parseCommandSpecification("vulpix level=30 aspect=spotted");
        // The second text holds only a species and a bare shiny flag; the result takes pikachu and
        // shiny from it but keeps level 30 and the spotted aspect from the base, with every other
        // field empty or false.
        PlushieDataComponent parsed = VariantResolver.parseSpecification("pikachu shiny", base).orElseThrow();
        assertEquals(new PlushieDataComponent(PokemonSpecies.getByName("pikachu").getResourceIdentifier(), "", true,
                List.of("spotted"), 30, "", false, Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
                Optional.empty(), Optional.empty()), parsed);
    }

    @Test
    void formResolverMatchesMegaAndGigantamaxForms() {
        Species charizard = PokemonSpecies.getByName("charizard");
        Species pikachu = PokemonSpecies.getByName("pikachu");
        // Separator and case do not matter: "Mega X" and "mega_y" find the forms with showdown ids
        // mega-x and mega-y, while bare "mega" finds nothing for charizard.
        assertEquals("mega-x", PlushieFormResolver.findMegaForm(charizard, "Mega X").map(FormData::formOnlyShowdownId).orElse(null));
        assertEquals("mega-y", PlushieFormResolver.findMegaForm(charizard, "mega_y").map(FormData::formOnlyShowdownId).orElse(null));
        assertTrue(PlushieFormResolver.findMegaForm(charizard, "mega").isEmpty());
        assertEquals("gmax", PlushieFormResolver.findGigantamaxForm(charizard).map(FormData::formOnlyShowdownId).orElse(null));
        // Charizard has a gmax form and pikachu has none, so the lookup gives an empty result
        // rather than some other form.
        assertTrue(PlushieFormResolver.findGigantamaxForm(pikachu).isEmpty());
    }
}
