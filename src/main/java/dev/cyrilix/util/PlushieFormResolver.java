/*
 * Finds a species' mega or Gigantamax form by loose text matching and merges that form's aspects
 * into the set used for rendering. Both finders normalise tokens and scan each form's showdown id,
 * name and aspects. They collect the matches and let preferNonStandard pick one; the supports
 * methods only test whether a form was found. mergeRenderAspects starts from the base render
 * aspects and adds the chosen special form's aspects.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2960;

public final class PlushieFormResolver {
    private PlushieFormResolver() {
    }

    public static Optional<FormData> findMegaForm(Species species, String megaValue) {
        if (species == null || megaValue == null || megaValue.isBlank()) {
            return Optional.empty();
        }

        // Normalising trims, lower-cases with the root locale and turns spaces into underscores,
        // so " Mega X " becomes "mega_x".
        String target = normalizeToken(megaValue);
        List<FormData> matches = new ArrayList<>();
        for (FormData form : species.getForms()) {
            if (formMatchesMega(form, target)) {
                matches.add(form);
            }
        }

        if (matches.isEmpty()) {
            return Optional.empty();
        }

        // A non-standard form wins over the standard form even when the standard form matched
        // first.
        return Optional.of(preferNonStandard(matches, species));
    }

    public static Optional<FormData> findGigantamaxForm(Species species) {
        if (species == null) {
            return Optional.empty();
        }

        List<FormData> matches = new ArrayList<>();
        for (FormData form : species.getForms()) {
            if (formMatchesGigantamax(form)) {
                matches.add(form);
            }
        }

        if (matches.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(preferNonStandard(matches, species));
    }

    public static boolean speciesSupportsMega(Species species, String megaValue) {
        return findMegaForm(species, megaValue).isPresent();
    }

    public static boolean speciesSupportsGigantamax(Species species) {
        return findGigantamaxForm(species).isPresent();
    }

    public static String formIdOf(FormData form) {
        // An absent form or id yields an empty string rather than null.
        if (form == null || form.formOnlyShowdownId() == null) {
            return "";
        }
        return form.formOnlyShowdownId();
    }

    public static List<String> aspectsOf(FormData form) {
        if (form == null || form.getAspects() == null) {
            return List.of();
        }

        // Returns an immutable copy, so later changes to the form's aspect list do not show
        // through.
        return List.copyOf(form.getAspects());
    }

    public static Set<String> mergeRenderAspects(class_2960 speciesId,
                                                 String formId,
                                                 boolean shiny,
                                                 List<String> extraAspects,
                                                 String megaForm,
                                                 boolean gigantamax) {
        // The LinkedHashSet keeps the base aspects first, in their original order, and drops
        // duplicates added later.
        Set<String> aspects = new LinkedHashSet<>(VariantResolver.renderAspects(speciesId, formId, shiny, extraAspects));
        SpeciesRegistry.resolve(speciesId).ifPresent(species -> {
            // Gigantamax takes precedence: when it is set the mega name is ignored. A null or
            // blank mega name adds nothing.
            if (gigantamax) {
                findGigantamaxForm(species).ifPresent(form -> aspects.addAll(aspectsOf(form)));
            } else if (megaForm != null && !megaForm.isBlank()) {
                findMegaForm(species, megaForm).ifPresent(form -> aspects.addAll(aspectsOf(form)));
            }
        });

        // "shiny" is added after any form aspects and is skipped if already in the set.
        if (shiny) {
            aspects.add("shiny");
        }

        return aspects;
    }

    private static FormData preferNonStandard(List<FormData> matches, Species species) {
        FormData standard = species.getStandardForm();
        for (FormData form : matches) {
            // Comparison is by identity. With no standard form, the first match is taken.
            if (standard == null || form != standard) {
                return form;
            }
        }
        // Reached only when every match is the standard form itself.
        return matches.getFirst();
    }

    private static boolean formMatchesMega(FormData form, String target) {
        String formId = normalizeToken(form.formOnlyShowdownId());
        if (tokensMatchMega(formId, target)) {
            return true;
        }

        if (form.getName() != null && tokensMatchMega(normalizeToken(form.getName()), target)) {
            return true;
        }

        for (String aspect : form.getAspects()) {
            if (tokensMatchMega(normalizeToken(aspect), target)) {
                return true;
            }
        }

        return false;
    }

    private static boolean formMatchesGigantamax(FormData form) {
        String formId = normalizeToken(form.formOnlyShowdownId());
        if (isGigantamaxToken(formId)) {
            return true;
        }

        if (form.getName() != null && isGigantamaxToken(normalizeToken(form.getName()))) {
            return true;
        }

        for (String aspect : form.getAspects()) {
            if (isGigantamaxToken(normalizeToken(aspect))) {
                return true;
            }
        }

        return false;
    }

    private static boolean tokensMatchMega(String candidate, String target) {
        if (candidate == null || candidate.isBlank() || target == null || target.isBlank()) {
            return false;
        }

        if (candidate.equals(target)) {
            return true;
        }

        // Dropping separators gives a second chance to match, so "mega_x", "mega-x" and "megax"
        // all match because each compacts to "megax".
        String compactCandidate = candidate.replace("-", "").replace("_", "");
        String compactTarget = target.replace("-", "").replace("_", "");
        return compactCandidate.equals(compactTarget);
    }

    private static boolean isGigantamaxToken(String token) {
        if (token == null || token.isBlank()) {
            return false;
        }

        // The substring checks also accept tokens such as "charizard_gmax". "gigamax" is matched
        // only exactly.
        return token.equals("gmax")
                || token.equals("gigantamax")
                || token.equals("gigamax")
                || token.contains("gmax")
                || token.contains("gigantamax");
    }

    private static String normalizeToken(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
    }
}
