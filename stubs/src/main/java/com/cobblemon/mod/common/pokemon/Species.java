// Stand-in for Cobblemon's Species: name, dex number, labels, types and forms (the first form is the standard one).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final boolean implemented;
    private final Set<String> labels;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final List<FormData> forms;
    private final class_2960 resourceIdentifier;

    public Species(String name, int nationalPokedexNumber, boolean implemented, Set<String> labels,
                   ElementalType primaryType, ElementalType secondaryType, List<FormData> forms) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.implemented = implemented;
        this.labels = Collections.unmodifiableSet(new LinkedHashSet<>(labels));
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.forms = List.copyOf(forms);
        this.resourceIdentifier = class_2960.method_60655("cobblemon", name.toLowerCase(Locale.ROOT));
    }

    public class_2960 getResourceIdentifier() {
        return resourceIdentifier;
    }

    public class_5250 getTranslatedName() {
        return class_2561.method_43471("cobblemon.species." + resourceIdentifier.method_12832() + ".name");
    }

    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public List<FormData> getForms() {
        return forms;
    }

    public FormData getStandardForm() {
        // Throws when no forms were given, whereas Cobblemon keeps a standard form even for a
        // species that lists no other forms.
        return forms.getFirst();
    }

    /** The last non-standard form whose aspects are all in the given set; the standard form when none is. */
    public FormData getForm(Set<String> aspects) {
        FormData match = getStandardForm();
        for (FormData form : forms.subList(1, forms.size())) {
            if (!form.getAspects().isEmpty() && aspects.containsAll(form.getAspects())) {
                match = form;
            }
        }
        return match;
    }

    public FormData getFormByShowdownId(String id) {
        return forms.stream().filter(form -> form.formOnlyShowdownId().equals(id)).findFirst().orElse(null);
    }

    public boolean getImplemented() {
        return implemented;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }
}
