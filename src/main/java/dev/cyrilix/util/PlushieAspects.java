/*
 * Holds a plushie's form id, shiny flag and extra aspects, and turns them into the aspect set used
 * for rendering, plus a comma-separated string used for storage. The compact constructor replaces
 * null inputs, so every instance has a non-null formId and an immutable extraAspects list.
 */
package dev.cyrilix.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public record PlushieAspects(
        String formId,
        boolean shiny,
        List<String> extraAspects
) {
    public static final String SHINY_ASPECT = "shiny";

    public PlushieAspects {
        formId = formId == null ? "" : formId;
        extraAspects = extraAspects == null ? List.of() : List.copyOf(extraAspects);
    }

    public static PlushieAspects defaults() {
        return new PlushieAspects("", false, List.of());
    }

    public static PlushieAspects from(String formId, boolean shiny, List<String> extraAspects) {
        return new PlushieAspects(formId, shiny, extraAspects);
    }

    /**
     * Builds the set in this order: the form's own aspects, then the extras in list order, then
     * "shiny" last; duplicates collapse. Extras spelled "shiny" in any case are dropped, so only
     * the shiny flag sets it. For example, form aspects [a], extras [b, SHINY] and shiny=false
     * give {a, b}.
     */
    public Set<String> renderAspects(FormRegistry.SpeciesForm form) {
        Set<String> aspects = new LinkedHashSet<>(form.aspects());
        for (String extra : extraAspects) {
            if (extra == null || extra.isBlank()) {
                continue;
            }
            if (extra.equalsIgnoreCase(SHINY_ASPECT)) {
                continue;
            }
            aspects.add(extra);
        }
        if (shiny) {
            aspects.add(SHINY_ASPECT);
        }
        return Collections.unmodifiableSet(aspects);
    }

    public static String encodeExtraAspects(List<String> aspects) {
        if (aspects == null || aspects.isEmpty()) {
            return "";
        }
        // Null and blank entries are skipped. The others are joined exactly as they are, without
        // trimming.
        return aspects.stream()
                .filter(aspect -> aspect != null && !aspect.isBlank())
                .collect(Collectors.joining(","));
    }

    public static List<String> decodeExtraAspects(String encoded) {
        if (encoded == null || encoded.isBlank()) {
            return List.of();
        }
        List<String> aspects = new ArrayList<>();
        // Splits on every comma, drops blank pieces and trims the rest, so " a, ,b" decodes to [a,
        // b].
        for (String part : encoded.split(",")) {
            if (!part.isBlank()) {
                aspects.add(part.trim());
            }
        }
        return List.copyOf(aspects);
    }

    public String normalizedFormId() {
        return formId == null ? "" : formId.toLowerCase(Locale.ROOT);
    }
}
