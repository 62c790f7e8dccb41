/*
 * Builds and caches a sorted, deduplicated list of every species form known to SpeciesRegistry,
 * and offers lookup and cycling over that list. refreshCache fills cachedForms; getAllForms
 * refills it lazily whenever it is empty and the registry reports ready, and every per-species
 * query filters that shared list. resolve falls back to an entry built from the species' standard
 * form when no cached form id matches. The species-cycling methods walk
 * SpeciesRegistry.getAllSpecies directly and do not use the cache.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.CyriLixMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class FormRegistry {
    /**
     * One cached variant. A null or blank formId marks the species' default form.
     */
    public record SpeciesForm(
            class_2960 speciesId,
            String speciesName,
            String formId,
            String formDisplayName,
            List<String> aspects
    ) {
        public boolean isDefaultForm() {
            return formId == null || formId.isBlank();
        }

        public String commandKey() {
            // For a species whose method_12832 gives "foo", the default form yields "foo" and form
            // "bar" yields "foo form=bar".
            return isDefaultForm() ? speciesId.method_12832() : speciesId.method_12832() + " form=" + formId;
        }
    }

    /**
     * Only ever replaced by a new immutable list, so a caller holding an older list keeps a
     * consistent snapshot. An empty list also means "not loaded" to getAllForms.
     */
    private static List<SpeciesForm> cachedForms = List.of();

    private FormRegistry() {
    }

    public static void refreshCache() {
        try {
            Map<String, SpeciesForm> forms = new LinkedHashMap<>();
            Set<String> seenKeys = new HashSet<>();
            for (Species species : SpeciesRegistry.getAllSpecies()) {
                if (species.getResourceIdentifier() == null) {
                    continue;
                }
                class_2960 speciesId = species.getResourceIdentifier();
                for (FormData form : species.getForms()) {
                    // A null form id is stored as "", which isDefaultForm reads as the default
                    // form.
                    String formId = form.formOnlyShowdownId() == null ? "" : form.formOnlyShowdownId();
                    List<String> aspects = List.copyOf(form.getAspects());
                    String dedupeKey = variantKey(speciesId, formId, aspects);
                    // The first form that produces a given variantKey wins. Later forms with the
                    // same species, lower-cased form id and aspect list are skipped.
                    if (!seenKeys.add(dedupeKey)) {
                        continue;
                    }
                    forms.put(dedupeKey, new SpeciesForm(speciesId, species.getName(), formId, form.getName(), aspects));
                }
            }
            List<SpeciesForm> sorted = new ArrayList<>(forms.values());
            // Sorted by species id string, then form id compared case-sensitively, then the
            // comma-joined aspects. Because "" sorts before any other string, a species' default
            // form comes first among its entries.
            sorted.sort(Comparator.comparing((SpeciesForm entry) -> entry.speciesId().toString())
                    .thenComparing(SpeciesForm::formId)
                    .thenComparing(entry -> String.join(",", entry.aspects())));
            cachedForms = List.copyOf(sorted);
            CyriLixMod.LOGGER.info("Cached {} Cobblemon species forms for plushies", cachedForms.size());
        } catch (LinkageError | Exception exception) {
            CyriLixMod.LOGGER.debug("Failed to refresh form cache: {}", exception.toString());
            cachedForms = List.of();
        }
    }

    private static String variantKey(class_2960 speciesId, String formId, List<String> aspects) {
        String normalizedForm = formId == null ? "" : formId.toLowerCase(Locale.ROOT);
        // The species id's string form, the lower-cased form id and the comma-joined aspects,
        // joined by "|". Form "Alt" with aspects [x, y] gives "<species>|alt|x,y"; the aspects
        // keep their case.
        return speciesId + "|" + normalizedForm + "|" + String.join(",", aspects);
    }

    public static List<SpeciesForm> getAllForms() {
        // Refreshes only when the cache is empty and the registry is ready. If a refresh yields no
        // forms, each later call runs it again.
        if (cachedForms.isEmpty() && SpeciesRegistry.isReady()) {
            refreshCache();
        }
        return cachedForms;
    }

    public static List<SpeciesForm> getFormsForSpecies(class_2960 speciesId) {
        if (speciesId == null) {
            return List.of();
        }
        // Scans the whole cache on each call.
        return getAllForms().stream()
                .filter(entry -> entry.speciesId().equals(speciesId))
                .toList();
    }

    public static Optional<SpeciesForm> resolve(class_2960 speciesId, String formId) {
        if (speciesId == null) {
            return Optional.empty();
        }
        String normalized = formId == null ? "" : formId.toLowerCase(Locale.ROOT);
        return getFormsForSpecies(speciesId).stream()
                .filter(entry -> entry.formId().equalsIgnoreCase(normalized))
                .findFirst()
                .or(() -> SpeciesRegistry.resolve(speciesId).map(species -> new SpeciesForm(
                        speciesId,
                        species.getName(),
                        "",
                        species.getStandardForm().getName(),
                        List.copyOf(species.getStandardForm().getAspects())
                )));
    }

    public static Optional<SpeciesForm> resolveForm(String speciesInput, String formInput) {
        // Species input is free text. The result is empty when SpeciesRegistry.resolve(String)
        // finds no species.
        return SpeciesRegistry.resolve(speciesInput).flatMap(species -> resolve(species.getResourceIdentifier(), formInput));
    }

    public static class_2561 displayName(SpeciesForm form, boolean shiny) {
        class_2561 base = form.isDefaultForm()
                ? class_2561.method_43470(form.speciesName())
                : class_2561.method_43470(form.speciesName() + " (" + form.formDisplayName() + ")");
        // Shiny puts the base text inside the tooltip.cobblemon-plushies.shiny_prefix key as its
        // argument, so the prefix wording and position come from that key.
        return shiny ? class_2561.method_43469("tooltip.cobblemon-plushies.shiny_prefix", base) : base;
    }

    public static SpeciesForm previousForm(class_2960 speciesId, String currentFormId) {
        List<SpeciesForm> forms = getFormsForSpecies(speciesId);
        if (forms.isEmpty()) {
            // With no cached forms, an entry is made on the spot: the display name is the species
            // path, the form display name is "Normal", and there are no aspects.
            return new SpeciesForm(speciesId, speciesId.method_12832(), "", "Normal", List.of());
        }
        int index = 0;
        for (int i = 0; i < forms.size(); i++) {
            if (forms.get(i).formId().equalsIgnoreCase(currentFormId == null ? "" : currentFormId)) {
                index = i;
                break;
            }
        }
        // The forward search takes the first entry whose form id matches. An unmatched id leaves
        // index 0, so with 3 forms the result is (0 + 3 - 1) % 3 = 2, the last entry.
        return forms.get((index + forms.size() - 1) % forms.size());
    }

    public static SpeciesForm nextForm(class_2960 speciesId, String currentFormId) {
        List<SpeciesForm> forms = getFormsForSpecies(speciesId);
        if (forms.isEmpty()) {
            return new SpeciesForm(speciesId, speciesId.method_12832(), "", "Normal", List.of());
        }
        int index = 0;
        // Searches from the end, so variants sharing the current form id are stepped past rather
        // than cycled between.
        for (int i = forms.size() - 1; i >= 0; i--) {
            if (forms.get(i).formId().equalsIgnoreCase(currentFormId == null ? "" : currentFormId)) {
                index = i;
                break;
            }
        }
        // Wraps from the last entry to the first. With 3 forms and index 2, (2 + 1) % 3 = 0.
        return forms.get((index + 1) % forms.size());
    }

    public static Species previousSpecies(class_2960 current) {
        List<Species> species = SpeciesRegistry.getAllSpecies();
        if (species.isEmpty()) {
            return null;
        }
        int index = 0;
        for (int i = 0; i < species.size(); i++) {
            // An unknown or null current id leaves index 0, so previousSpecies returns the last
            // species and nextSpecies returns the second. Null is returned only when the registry
            // lists no species.
            if (species.get(i).getResourceIdentifier().equals(current)) {
                index = i;
                break;
            }
        }
        return species.get((index + species.size() - 1) % species.size());
    }

    public static Species nextSpecies(class_2960 current) {
        List<Species> species = SpeciesRegistry.getAllSpecies();
        if (species.isEmpty()) {
            return null;
        }
        int index = 0;
        for (int i = 0; i < species.size(); i++) {
            if (species.get(i).getResourceIdentifier().equals(current)) {
                index = i;
                break;
            }
        }
        return species.get((index + 1) % species.size());
    }
}
