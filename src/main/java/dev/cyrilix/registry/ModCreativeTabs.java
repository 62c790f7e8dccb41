/*
 * Registers the creative tab and fills it with the two tools, then a plushie and a spawn egg for
 * each form in FormRegistry, plus shiny copies when the config allows them. Forms are sorted by
 * species ID, form ID and joined aspects so the tab order is stable. Each distinct
 * PlushieDataComponent is added only once. The tab icon is a plushie of the first registered form,
 * or a bare plushie item when there are no forms.
 */
package dev.cyrilix.registry;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.util.FormRegistry;
import dev.cyrilix.util.PlushieStacks;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModCreativeTabs {
    /**
     * Null until register runs.
     */
    public static class_1761 PLUSHIES_TAB;

    public static void register() {
        PLUSHIES_TAB = class_2378.method_10230(
                class_7923.field_44687,
                class_2960.method_60655("cobblemon-plushies", "plushies"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.cobblemon-plushies.plushies"))
                        .method_47320(ModCreativeTabs::createFallbackIcon)
                        .method_47317((parameters, output) -> populateCreativeTab(output))
                        .method_47324()
        );
    }

    /**
     * Runs each time the tab's entries are built, so the form list and the shiny setting are read
     * at build time.
     */
    public static void populateCreativeTab(class_1761.class_7704 output) {
        output.method_45420(new class_1799(ModItems.ROTATE_TOOL));
        output.method_45420(new class_1799(ModItems.INSPECT_TOOL));
        // Separate sets for plushies and eggs, both relying on PlushieDataComponent equality; two
        // forms that differ only by a blank or "shiny" aspect map to equal data and are added
        // once.
        Set<PlushieDataComponent> acceptedPlushies = new HashSet<>();
        Set<PlushieDataComponent> acceptedEggs = new HashSet<>();
        // Sorting by the species ID string, then form ID, then aspects joined with commas gives an
        // order that does not depend on registry order.
        List<FormRegistry.SpeciesForm> forms = FormRegistry.getAllForms().stream()
                .sorted(Comparator.comparing((FormRegistry.SpeciesForm entry) -> entry.speciesId().toString())
                        .thenComparing(FormRegistry.SpeciesForm::formId)
                        .thenComparing(entry -> String.join(",", entry.aspects())))
                .toList();
        for (FormRegistry.SpeciesForm form : forms) {
            acceptVariant(output, acceptedPlushies, acceptedEggs, componentForForm(form, false));
            if (PlushiesConfig.get().includeShinyVariantsInCreative) {
                acceptVariant(output, acceptedPlushies, acceptedEggs, componentForForm(form, true));
            }
        }
    }

    private static void acceptVariant(
            class_1761.class_7704 output,
            Set<PlushieDataComponent> acceptedPlushies,
            Set<PlushieDataComponent> acceptedEggs,
            PlushieDataComponent data
    ) {
        if (acceptedPlushies.add(data)) {
            output.method_45420(PlushieStacks.createPlushie(data));
        }
        if (acceptedEggs.add(data)) {
            output.method_45420(PlushieStacks.createSpawnEgg(data, 1));
        }
    }

    private static PlushieDataComponent componentForForm(FormRegistry.SpeciesForm form, boolean shiny) {
        // Null, blank and any-case "shiny" aspects are removed, since shininess travels in the
        // shiny flag; for example ["Shiny", "", "striped"] becomes ["striped"].
        List<String> extraAspects = form.aspects().stream()
                .filter(aspect -> aspect != null && !aspect.isBlank())
                .filter(aspect -> !aspect.equalsIgnoreCase("shiny"))
                .toList();
        // Everything except species, form, shininess and aspects takes its default: DEFAULT_LEVEL,
        // an empty mega form, no gigantamax and every optional empty.
        return new PlushieDataComponent(
                form.speciesId(),
                form.formId(),
                shiny,
                List.copyOf(extraAspects),
                PlushieDataComponent.DEFAULT_LEVEL,
                "",
                false,
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty()
        );
    }

    private static class_1799 createFallbackIcon() {
        List<FormRegistry.SpeciesForm> forms = FormRegistry.getAllForms();
        // An empty registry falls back to a bare plushie item, so getFirst is never called on an
        // empty list.
        if (forms.isEmpty()) {
            return new class_1799(ModItems.PLUSHIE);
        }
        FormRegistry.SpeciesForm first = forms.getFirst();
        return PlushieStacks.createPlushie(componentForForm(first, false));
    }
}
