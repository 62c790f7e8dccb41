/*
 * Turns plushie variant text into a PlushieDataComponent and turns stored components back into
 * aspects, names and command text. Command text is split on whitespace into one bare species token
 * plus key=value tokens. These are checked and resolved against the species and form registries.
 * parseSpecification tries that command syntax first and falls back to PokemonProperties syntax,
 * keeping the base component's owner and display fields either way. The class holds no mutable
 * state, only compiled patterns and shared exception types.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import dev.cyrilix.component.PlushieDataComponent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class VariantResolver {
    /**
     * Matches runs of non-whitespace, so any amount or kind of spacing between tokens yields the
     * same token list.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile("\\S+");
    /**
     * The key allows only letters and underscores, so it cannot contain '='. The split therefore
     * happens at the first '=': "aspect=a=b" gives key "aspect" and value "a=b". The value may be
     * empty, so "shiny=" still matches.
     */
    private static final Pattern KEY_VALUE = Pattern.compile("^([a-zA-Z_]+)=(.*)$");
    private static final SimpleCommandExceptionType INVALID_LEVEL = new SimpleCommandExceptionType(class_2561.method_43471("commands.cobblemon-plushies.invalid_level"));
    private static final SimpleCommandExceptionType INVALID_SHINY = new SimpleCommandExceptionType(class_2561.method_43471("commands.cobblemon-plushies.invalid_shiny"));
    private static final SimpleCommandExceptionType INVALID_MEGA = new SimpleCommandExceptionType(class_2561.method_43471("commands.cobblemon-plushies.invalid_mega"));
    private static final SimpleCommandExceptionType INVALID_GMAX = new SimpleCommandExceptionType(class_2561.method_43471("commands.cobblemon-plushies.invalid_gigantamax"));
    private static final SimpleCommandExceptionType MEGA_AND_GMAX = new SimpleCommandExceptionType(class_2561.method_43471("commands.cobblemon-plushies.mega_and_gigantamax"));
    private static final SimpleCommandExceptionType MISSING_SPECIES = new SimpleCommandExceptionType(class_2561.method_43471("commands.cobblemon-plushies.missing_species"));

    private VariantResolver() {
    }

    /**
     * Each bare token becomes the species, and each keyed token overwrites its field, so a
     * repeated "level=" keeps the last value. Aspects instead accumulate. The species is then
     * resolved, and the mega, gigantamax or explicit form is checked against it. Unset flags
     * become false and unset level becomes DEFAULT_LEVEL.
     */
    public static PlushieDataComponent parseCommandSpecification(String raw) throws CommandSyntaxException {
        if (raw == null || raw.isBlank()) {
            throw MISSING_SPECIES.create();
        }

        List<String> tokens = tokenize(raw.trim());
        if (tokens.isEmpty()) {
            throw MISSING_SPECIES.create();
        }

        String speciesInput = null;
        Integer level = null;
        Boolean shiny = null;
        String megaForm = null;
        Boolean gigantamax = null;
        List<String> extraAspects = new ArrayList<>();
        String explicitForm = null;

        for (String token : tokens) {
            Matcher matcher = KEY_VALUE.matcher(token);
            if (!matcher.matches()) {
                // A second bare token, as in "pikachu extra", is reported as an unknown property
                // rather than replacing the species.
                if (speciesInput != null) {
                    throw createUnknown(token);
                }
                speciesInput = token;
                continue;
            }

            // Only the key is lowercased, so "LVL=5" works, while values keep their case until
            // each parser handles them.
            String key = matcher.group(1).toLowerCase(Locale.ROOT);
            String value = matcher.group(2);
            switch (key) {
                case "level", "lvl", "l" -> level = parseLevel(value);
                case "shiny" -> shiny = parseBoolean(value, INVALID_SHINY);
                case "aspect" -> {
                    // Group 2 always participates in a match, so the blank check is what rejects
                    // "aspect=" and "aspect=   ".
                    if (value == null || value.isBlank()) throw createUnknown(token);
                    String aspect = value.trim();
                    // "shiny" is skipped because the shiny flag already carries it. The duplicate
                    // check is case-sensitive, so "Foo" and "foo" both stay.
                    if (!aspect.equalsIgnoreCase("shiny") && !extraAspects.contains(aspect)) {
                        extraAspects.add(aspect);
                    }
                }
                case "mega" -> megaForm = parseMega(value);
                case "gigantamax", "gmax" -> gigantamax = parseBoolean(value, INVALID_GMAX);
                // An empty value such as "form=" yields "", which later means the standard form.
                case "form" -> explicitForm = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
                default -> throw createUnknown(token);
            }
        }

        // The species check runs after the loop, so keyed tokens may come before the species
        // token.
        if (speciesInput == null || speciesInput.isBlank()) {
            throw MISSING_SPECIES.create();
        }

        Optional<Species> speciesOptional = SpeciesRegistry.resolve(speciesInput);
        if (speciesOptional.isEmpty()) {
            throw new SimpleCommandExceptionType(class_2561.method_43469("commands.cobblemon-plushies.invalid_species", speciesInput)).create();
        }

        Species species = speciesOptional.get();
        boolean shinyValue = shiny != null && shiny;
        boolean gigantamaxValue = gigantamax != null && gigantamax;
        String megaValue = megaForm == null ? "" : megaForm;
        int levelValue = level == null ? PlushieDataComponent.DEFAULT_LEVEL : level;

        // This runs only after both flags are parsed, so "gmax=true mega=x" fails regardless of
        // token order.
        if (gigantamaxValue && !megaValue.isEmpty()) {
            throw MEGA_AND_GMAX.create();
        }

        // Gigantamax wins over mega, and both win over form=. So "form=alola mega=x" ends up with
        // the mega form's id, and the explicit form is never validated.
        String baseForm;
        if (gigantamaxValue) {
            FormData form = PlushieFormResolver.findGigantamaxForm(species).orElse(null);
            if (form == null) {
                throw new SimpleCommandExceptionType(class_2561.method_43469("commands.cobblemon-plushies.gigantamax_unsupported", species.getName())).create();
            }
            baseForm = PlushieFormResolver.formIdOf(form);
        } else if (!megaValue.isEmpty()) {
            FormData megaFormData = PlushieFormResolver.findMegaForm(species, megaValue).orElse(null);
            if (megaFormData == null) {
                throw new SimpleCommandExceptionType(class_2561.method_43469("commands.cobblemon-plushies.mega_unsupported", species.getName(), megaValue)).create();
            }
            baseForm = PlushieFormResolver.formIdOf(megaFormData);
        } else {
            baseForm = explicitForm == null ? "" : explicitForm;
            // A blank form skips validation. A non-blank one must match a showdown id of this
            // species.
            if (!baseForm.isBlank() && species.getFormByShowdownId(baseForm) == null) {
                throw new SimpleCommandExceptionType(class_2561.method_43469("commands.cobblemon-plushies.invalid_form", baseForm, species.getName())).create();
            }
        }

        // The six trailing empties occupy the owner, custom name, scale, yaw, height offset and
        // flip slots, matching the order parseSpecification fills from its base.
        return new PlushieDataComponent(
                species.getResourceIdentifier(),
                baseForm,
                shinyValue,
                List.copyOf(extraAspects),
                levelValue,
                megaValue,
                gigantamaxValue,
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty()
        );
    }

    /**
     * A blank input yields empty rather than an error. On a command-syntax success, the parsed
     * aspects are appended to the base aspects, and every identity field comes from the parsed
     * text.
     */
    public static Optional<PlushieDataComponent> parseSpecification(String raw, PlushieDataComponent base) {
        if (raw == null || raw.isBlank()) {
            return Optional.empty();
        }

        try {
            // Any command-syntax failure is swallowed here so the same text can be retried as
            // PokemonProperties.
            PlushieDataComponent parsed = parseCommandSpecification(raw.trim());
            return Optional.of(new PlushieDataComponent(
                    parsed.species(),
                    parsed.formId(),
                    parsed.shiny(),
                    mergeAspects(base.extraAspects(), parsed.extraAspects()),
                    parsed.level(),
                    parsed.megaForm(),
                    parsed.gigantamax(),
                    base.owner(),
                    base.customName(),
                    base.plushieScale(),
                    base.displayYaw(),
                    base.heightOffset(),
                    base.flipModel()
            ));
        } catch (CommandSyntaxException ignored) {
        }

        return parseViaPokemonProperties(raw, base);
    }

    /**
     * Each property the parsed text leaves null falls back to the base component. Mega and
     * gigantamax always come from the base, because this syntax is not read for them here.
     */
    private static Optional<PlushieDataComponent> parseViaPokemonProperties(String raw, PlushieDataComponent base) {
        try {
            PokemonProperties properties = PokemonProperties.Companion.parse(raw.trim());
            class_2960 species = resolveSpecies(properties, base);
            if (species == null) {
                return Optional.empty();
            }

            // The form is not validated against the species on this path, only lowercased below.
            String form = properties.getForm() != null ? properties.getForm() : base.formId();
            boolean shiny = properties.getShiny() != null ? properties.getShiny() : base.shiny();

            List<String> aspects = new ArrayList<>(base.extraAspects());
            if (properties.getAspects() != null) {
                for (String aspect : properties.getAspects()) {
                    // Blank entries, "shiny" in any case, and exact duplicates of base or earlier
                    // aspects are all skipped.
                    if (aspect == null || aspect.isBlank() || aspect.equalsIgnoreCase("shiny") || aspects.contains(aspect)) {
                        continue;
                    }
                    aspects.add(aspect);
                }
            }

            Integer level = properties.getLevel();
            // Unlike parseLevel, which rejects out-of-range levels, this path clamps them through
            // clampLevel.
            return Optional.of(new PlushieDataComponent(
                    species,
                    form == null ? "" : form.toLowerCase(Locale.ROOT),
                    shiny,
                    List.copyOf(aspects),
                    level == null ? base.level() : PlushieDataComponent.clampLevel(level),
                    base.megaForm(),
                    base.gigantamax(),
                    base.owner(),
                    base.customName(),
                    base.plushieScale(),
                    base.displayYaw(),
                    base.heightOffset(),
                    base.flipModel()
            ));
        } catch (Exception ignored) {
            // Any failure, including a parse error inside PokemonProperties, yields empty instead
            // of propagating.
            return Optional.empty();
        }
    }

    /**
     * Insertion order is kept with base entries first, and duplicates drop out: [a, b] merged with
     * [b, c] gives [a, b, c]. Null lists count as empty.
     */
    private static List<String> mergeAspects(List<String> base, List<String> extra) {
        LinkedHashSet<String> merged = new LinkedHashSet<>();
        if (base != null) merged.addAll(base);
        if (extra != null) merged.addAll(extra);
        return List.copyOf(merged);
    }

    private static List<String> tokenize(String raw) {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN_PATTERN.matcher(raw);
        while (matcher.find()) tokens.add(matcher.group());
        return tokens;
    }

    /**
     * Non-numeric text and values outside MIN_LEVEL..MAX_LEVEL both raise the same INVALID_LEVEL
     * error. Surrounding spaces are trimmed first.
     */
    private static int parseLevel(String value) throws CommandSyntaxException {
        try {
            int level = Integer.parseInt(value.trim());
            if (level < PlushieDataComponent.MIN_LEVEL || level > PlushieDataComponent.MAX_LEVEL) {
                throw INVALID_LEVEL.create();
            }
            return level;
        } catch (NumberFormatException exception) {
            throw INVALID_LEVEL.create();
        }
    }

    /**
     * Input is matched case-insensitively after trimming. A null or empty value falls to the
     * default branch and raises the caller-supplied error, so "shiny=" is rejected.
     */
    private static boolean parseBoolean(String value, SimpleCommandExceptionType error) throws CommandSyntaxException {
        return switch (value == null ? "" : value.trim().toLowerCase(Locale.ROOT)) {
            case "true", "yes", "1", "on" -> true;
            case "false", "no", "0", "off" -> false;
            default -> throw error.create();
        };
    }

    private static String parseMega(String value) throws CommandSyntaxException {
        String megaForm = PlushieDataComponent.normalizeMega(value);
        // An empty normalized result is rejected even when isValidMegaValue accepts it, so mega=
        // always names a form.
        if (!PlushieDataComponent.isValidMegaValue(megaForm) || megaForm.isEmpty()) {
            throw INVALID_MEGA.create();
        }
        return megaForm;
    }

    private static CommandSyntaxException createUnknown(String token) {
        return new SimpleCommandExceptionType(class_2561.method_43469("commands.cobblemon-plushies.unknown_property", token)).create();
    }

    /**
     * Returns null when the text names a species the registry cannot resolve, which makes the
     * caller return empty. When no species is given, the base species is kept.
     */
    private static class_2960 resolveSpecies(PokemonProperties properties, PlushieDataComponent base) {
        if (properties.getSpecies() != null) {
            return SpeciesRegistry.resolve(properties.getSpecies())
                    .map(Species::getResourceIdentifier)
                    .orElse(null);
        }
        return base.species();
    }

    public static Set<String> renderAspects(PlushieDataComponent data) {
        return PlushieFormResolver.mergeRenderAspects(
                data.species(),
                data.formId(),
                data.shiny(),
                data.extraAspects(),
                data.megaForm(),
                data.gigantamax()
        );
    }

    public static Set<String> renderAspects(class_2960 species, String rawForm, boolean shiny, List<String> extraAspects) {
        FormRegistry.SpeciesForm form = FormRegistry.resolve(species, rawForm).orElse(new FormRegistry.SpeciesForm(
                species,
                species.method_12832(),
                "",
                "Normal",
                List.of()
        ));
        return new PlushieAspects(rawForm, shiny, extraAspects).renderAspects(form);
    }

    /**
     * A null species yields null, and a blank form id yields the standard form. Otherwise the
     * lookup by showdown id may itself return null.
     */
    public static FormData resolveFormData(Species species, String formId) {
        if (species == null) {
            return null;
        }
        if (formId == null || formId.isBlank()) {
            return species.getStandardForm();
        }
        return species.getFormByShowdownId(formId);
    }

    /**
     * An unresolvable species falls back to the raw id text, so the description never fails.
     */
    public static class_2561 buildVariantDescription(PlushieDataComponent data) {
        Optional<Species> species = SpeciesRegistry.resolve(data.species());
        if (species.isEmpty()) {
            return class_2561.method_43470(data.species().toString());
        }
        FormRegistry.SpeciesForm form = FormRegistry.resolve(data.species(), data.formId())
                .orElse(new FormRegistry.SpeciesForm(data.species(), species.get().getName(), "", "Normal", List.of()));
        return FormRegistry.displayName(form, data.shiny());
    }

    /**
     * Only non-default values are written. For a shiny level-10 component with no form, the result
     * is the species id's method_12832 value followed by " level=10 shiny=true". The form is
     * omitted whenever mega or gigantamax is set, since parseCommandSpecification derives the form
     * from those keys.
     */
    public static String toCommandProperties(PlushieDataComponent data) {
        StringBuilder builder = new StringBuilder(data.species().method_12832());
        if (data.level() != PlushieDataComponent.DEFAULT_LEVEL) {
            builder.append(" level=").append(data.level());
        }
        if (data.formId() != null && !data.formId().isBlank() && !data.hasMega() && !data.gigantamax()) {
            builder.append(" form=").append(data.formId());
        }
        if (data.shiny()) {
            builder.append(" shiny=true");
        }
        if (data.hasMega()) {
            builder.append(" mega=").append(data.megaForm());
        }
        if (data.gigantamax()) {
            builder.append(" gigantamax=true");
        }
        for (String aspect : data.extraAspects()) {
            if (aspect != null && !aspect.isBlank()) {
                builder.append(" aspect=").append(aspect);
            }
        }
        return builder.toString();
    }

    /**
     * Order is registry form aspects, then extra aspects, then shiny, mega and gigantamax. Because
     * the set is linked, duplicates across these sources appear only once, at their first
     * position.
     */
    public static Set<String> uniqueAspectLabels(PlushieDataComponent data) {
        Set<String> labels = new LinkedHashSet<>();
        FormRegistry.resolve(data.species(), data.formId()).ifPresent(form -> labels.addAll(form.aspects()));
        labels.addAll(data.extraAspects());
        if (data.shiny()) {
            labels.add("shiny");
        }
        if (data.hasMega()) {
            labels.add(data.megaForm());
        }
        if (data.gigantamax()) {
            labels.add("gigantamax");
        }
        return labels;
    }
}
