/*
 * Immutable record of everything a plushie carries: species, form, shinyness, extra aspects,
 * level, mega and gigantamax forms, owner, custom name and optional display transforms. CODEC
 * handles stored form, PACKET_CODEC is derived from it for network sync, and TYPE bundles both
 * into the component type that register() adds to the registry. The compact constructor normalizes
 * input: level stays within 1 to 100, form is never null, aspects become an immutable copy, and
 * mega is trimmed and lowercased. The with* methods return copies through copy, so every change
 * goes through that same normalization; the resolve* methods supply defaults for absent
 * transforms.
 */
package dev.cyrilix.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.util.PlushieAspects;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9331;

public record PlushieDataComponent(
        class_2960 species,
        String formId,
        boolean shiny,
        List<String> extraAspects,
        int level,
        String megaForm,
        boolean gigantamax,
        Optional<UUID> owner,
        Optional<String> customName,
        Optional<Float> plushieScale,
        Optional<Float> displayYaw,
        Optional<Float> heightOffset,
        Optional<Boolean> flipModel
) {
    public static final String DEFAULT_FORM = "";
    public static final String DEFAULT_MEGA = "";
    /**
     * Inclusive level bounds used by clampLevel, applied both on construction and on decode.
     */
    public static final int DEFAULT_LEVEL = 1;
    public static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 100;

    /**
     * Only species is required; every other field falls back to a default or to empty when
     * missing. Owner is stored as a string and parsed back into a UUID, so an unparsable owner
     * decodes as empty. Lenient fields are also read as empty when malformed, so one bad value
     * does not fail decoding of the whole component.
     */
    public static final Codec<PlushieDataComponent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_2960.field_25139.fieldOf("species").forGetter(PlushieDataComponent::species),
            Codec.STRING.optionalFieldOf("form", DEFAULT_FORM).forGetter(PlushieDataComponent::formId),
            Codec.BOOL.optionalFieldOf("shiny", false).forGetter(PlushieDataComponent::shiny),
            Codec.STRING.listOf().optionalFieldOf("aspects", List.of()).forGetter(PlushieDataComponent::extraAspects),
            Codec.INT.optionalFieldOf("level", DEFAULT_LEVEL).forGetter(PlushieDataComponent::level),
            Codec.STRING.optionalFieldOf("mega", DEFAULT_MEGA).forGetter(PlushieDataComponent::megaForm),
            Codec.BOOL.optionalFieldOf("gigantamax", false).forGetter(PlushieDataComponent::gigantamax),
            Codec.STRING.lenientOptionalFieldOf("owner").forGetter(component -> component.owner.map(UUID::toString)),
            Codec.STRING.lenientOptionalFieldOf("custom_name").forGetter(PlushieDataComponent::customName),
            Codec.FLOAT.optionalFieldOf("scale").forGetter(PlushieDataComponent::plushieScale),
            Codec.FLOAT.optionalFieldOf("display_yaw").forGetter(PlushieDataComponent::displayYaw),
            Codec.FLOAT.optionalFieldOf("height_offset").forGetter(PlushieDataComponent::heightOffset),
            Codec.BOOL.optionalFieldOf("flip_model").forGetter(PlushieDataComponent::flipModel)
    ).apply(instance, (species, formId, shiny, aspects, level, mega, gigantamax, ownerString, customName, scale, yaw, height, flip) ->
            new PlushieDataComponent(
            species,
            formId == null ? DEFAULT_FORM : formId,
            shiny != null && shiny,
            aspects == null ? List.of() : List.copyOf(aspects),
                    clampLevel(level == null ? DEFAULT_LEVEL : level),
                    normalizeMega(mega),
                    gigantamax != null && gigantamax,
                    ownerString.flatMap(UuidHelper::parseUuid),
                    customName,
                    scale,
                    yaw,
                    height,
                    flip
            )));

    /**
     * Built from CODEC, so network sync and storage share one format and the same normalization.
     */
    public static final class_9139<ByteBuf, PlushieDataComponent> PACKET_CODEC =
            class_9135.method_56368(CODEC);

    /**
     * The component type carries both codecs; register() adds it under
     * cobblemon-plushies:plushie_data.
     */
    public static final class_9331<PlushieDataComponent> TYPE = class_9331.<PlushieDataComponent>method_57873()
            .method_57881(CODEC)
            .method_57882(PACKET_CODEC)
            .method_57880();

    /**
     * Runs for every construction, including decode and copy. For example, level 150 becomes 100,
     * level 0 becomes 1, and mega " Mega_X " becomes "mega_x".
     */
    public PlushieDataComponent {
        formId = formId == null ? DEFAULT_FORM : formId;
        extraAspects = extraAspects == null ? List.of() : List.copyOf(extraAspects);
        level = clampLevel(level);
        megaForm = normalizeMega(megaForm);
    }

    public static PlushieDataComponent of(class_2960 species) {
        return new PlushieDataComponent(species, DEFAULT_FORM, false, List.of(),
                DEFAULT_LEVEL, DEFAULT_MEGA, false, Optional.empty(), Optional.empty(),
                Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
    }

    public static int clampLevel(int level) {
        // Pins out-of-range levels to the nearest bound, so -5 becomes 1 and 250 becomes 100.
        return Math.clamp(level, MIN_LEVEL, MAX_LEVEL);
    }

    public static String normalizeMega(String mega) {
        // A null or blank value maps to DEFAULT_MEGA. Any other value is trimmed and lowercased
        // with the root locale, so the result does not depend on the system locale.
        if (mega == null || mega.isBlank()) {
            return DEFAULT_MEGA;
        }
        return mega.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean isValidMegaValue(String mega) {
        String normalized = normalizeMega(mega);
        // Accepts the default plus three fixed names, checked after normalization, so "MEGA_Y"
        // passes and "mega_z" fails.
        return normalized.isEmpty()
                || normalized.equals("mega")
                || normalized.equals("mega_x")
                || normalized.equals("mega_y");
    }

    public static void register() {
        class_2378.method_10230(
                class_7923.field_49658,
                class_2960.method_60655("cobblemon-plushies", "plushie_data"),
                TYPE
        );
    }

    public float resolveScale() {
        // A stored scale wins; otherwise the config default is read at call time, so a config
        // change affects only plushies without a stored scale.
        return plushieScale.orElse(PlushiesConfig.get().defaultScaleFloat());
    }

    public float resolveDisplayYaw(float placementYaw) {
        // A stored yaw overrides the placement yaw passed in by the caller.
        return displayYaw.orElse(placementYaw);
    }

    public float resolveHeightOffset() {
        return heightOffset.orElse(0.0f);
    }

    public boolean resolveFlipModel() {
        return flipModel.orElse(false);
    }

    public boolean hasStoredTransforms() {
        // True when any one of the four transforms is stored, even if the others are absent.
        return plushieScale.isPresent()
                || displayYaw.isPresent()
                || heightOffset.isPresent()
                || flipModel.isPresent();
    }

    public boolean hasMega() {
        // Blank values count as no mega, matching what normalizeMega produces for them.
        return megaForm != null && !megaForm.isBlank();
    }

    public PlushieDataComponent withOwner(UUID newOwner) {
        // A null owner becomes an empty Optional rather than a stored null.
        return copy(species, formId, shiny, extraAspects, level, megaForm, gigantamax, Optional.ofNullable(newOwner), customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withCustomName(String name) {
        return copy(species, formId, shiny, extraAspects, level, megaForm, gigantamax, owner, Optional.ofNullable(name),
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withForm(String newFormId) {
        return copy(species, newFormId == null ? DEFAULT_FORM : newFormId, shiny, extraAspects, level, megaForm, gigantamax, owner, customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withShiny(boolean newShiny) {
        return copy(species, formId, newShiny, extraAspects, level, megaForm, gigantamax, owner, customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withSpecies(class_2960 newSpecies) {
        return copy(newSpecies, formId, shiny, extraAspects, level, megaForm, gigantamax, owner, customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withExtraAspects(List<String> aspects) {
        return copy(species, formId, shiny, aspects == null ? List.of() : List.copyOf(aspects), level, megaForm, gigantamax, owner, customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withLevel(int newLevel) {
        return copy(species, formId, shiny, extraAspects, clampLevel(newLevel), megaForm, gigantamax, owner, customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withMegaForm(String newMega) {
        return copy(species, formId, shiny, extraAspects, level, normalizeMega(newMega), gigantamax, owner, customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withGigantamax(boolean newGigantamax) {
        return copy(species, formId, shiny, extraAspects, level, megaForm, newGigantamax, owner, customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    public PlushieDataComponent withTransforms(float scale, float yaw, float height, boolean flip) {
        // Stores all four transforms at once, so the resolve* methods then return these values
        // instead of defaults.
        return copy(species, formId, shiny, extraAspects, level, megaForm, gigantamax, owner, customName,
                Optional.of(scale), Optional.of(yaw), Optional.of(height), Optional.of(flip));
    }

    public PlushieDataComponent withoutTransforms() {
        // Clears all four transforms, so each resolve* method falls back to its default again.
        return copy(species, formId, shiny, extraAspects, level, megaForm, gigantamax, owner, customName,
                Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
    }

    public PlushieAspects toAspects() {
        // Only form, shiny and extra aspects are passed on; mega and gigantamax are not.
        return PlushieAspects.from(formId, shiny, extraAspects);
    }

    private PlushieDataComponent copy(
            class_2960 species, String formId, boolean shiny, List<String> extraAspects,
            int level, String megaForm, boolean gigantamax, Optional<UUID> owner,
            Optional<String> customName, Optional<Float> plushieScale,
            Optional<Float> displayYaw, Optional<Float> heightOffset, Optional<Boolean> flipModel
    ) {
        // Goes through the canonical constructor, so the level clamp and mega normalization apply
        // to every with* result.
        return new PlushieDataComponent(species, formId, shiny, extraAspects, level, megaForm, gigantamax, owner, customName,
                plushieScale, displayYaw, heightOffset, flipModel);
    }

    private static final class UuidHelper {
        private static Optional<UUID> parseUuid(String value) {
            try {
                // UUID.fromString throws IllegalArgumentException on a malformed string, which is
                // turned into an empty Optional here so decoding keeps going.
                return Optional.of(UUID.fromString(value));
            } catch (IllegalArgumentException ignored) {
                return Optional.empty();
            }
        }
    }
}
