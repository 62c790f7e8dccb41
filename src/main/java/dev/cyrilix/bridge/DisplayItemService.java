/*
 * Builds and caches item stacks that show a Pokémon or a plushie, given a properties string or a
 * species id. The species-id methods split "namespace:path" ids, drop a cobblemon namespace, and
 * pass the result to one of the two properties-based getters. Each getter keeps its own cache
 * keyed by the lower-cased, whitespace-collapsed string. On a miss it builds a stack, refreshing
 * the species registry first when it is not ready. Pokémon stacks try Cobblemon's parser and fall
 * back to the first token as a species; plushie stacks go through VariantResolver.
 */
package dev.cyrilix.bridge;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.CyriLixMod;
import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.item.PlushieItem;
import dev.cyrilix.util.SpeciesRegistry;
import dev.cyrilix.util.VariantResolver;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

public final class DisplayItemService {
    /**
     * Pokémon display stacks by normalized key. Only non-empty results are stored, so a failed
     * lookup is retried on every call.
     */
    private final Map<String, class_1799> cache = new ConcurrentHashMap<>();
    /**
     * Plushie stacks kept apart from Pokémon stacks, so the same key can map to both kinds of
     * item.
     */
    private final Map<String, class_1799> plushieCache = new ConcurrentHashMap<>();

    public class_1799 getPokemonDisplayItem(String pokemonProperties) {
        if (pokemonProperties == null || pokemonProperties.isBlank()) {
            return null;
        }

        String key = normalizeKey(pokemonProperties);
        class_1799 cached = cache.get(key);
        if (cached != null) {
            return cached.method_7972();
        }

        // Builds from the trimmed text rather than the key, so Cobblemon still parses the original
        // casing. For example, "  Pikachu  shiny" is keyed as "pikachu shiny" but parsed as
        // "Pikachu  shiny".
        class_1799 created = createDisplayItem(pokemonProperties.trim());
        if (created != null && !created.method_7960()) {
            // Caches a copy and returns the original, and later hits return copies of the cached
            // stack, so no caller shares a stack with the cache.
            cache.put(key, created.method_7972());
            return created;
        }

        return null;
    }

    public class_1799 getSpeciesDisplayItem(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return null;
        }

        String trimmed = speciesId.trim();
        // Only ids containing a colon are parsed as identifiers. An invalid one returns null
        // rather than falling through to properties parsing.
        if (trimmed.contains(":")) {
            class_2960 identifier = class_2960.method_12829(trimmed);
            if (identifier == null) {
                return null;
            }
            return getSpeciesDisplayItem(identifier.method_12836(), identifier.method_12832());
        }

        return getPokemonDisplayItem(trimmed);
    }

    public class_1799 getSpeciesDisplayItem(String namespace, String path) {
        if (path == null || path.isBlank()) {
            return null;
        }

        // For example, ("cobblemon", "pikachu") and (null, "pikachu") both become "pikachu", while
        // ("mymod", "pikachu") becomes "mymod:pikachu". The namespace comparison ignores case.
        String resolvedNamespace = namespace == null || namespace.isBlank() ? "cobblemon" : namespace.trim();
        String properties = path.trim();
        if (!resolvedNamespace.equalsIgnoreCase("cobblemon")) {
            properties = resolvedNamespace + ":" + properties;
        }
        return getPokemonDisplayItem(properties);
    }

    public class_1799 getPlushieDisplayItem(String pokemonProperties) {
        if (pokemonProperties == null || pokemonProperties.isBlank()) {
            return null;
        }

        String key = normalizeKey(pokemonProperties);
        class_1799 cached = plushieCache.get(key);
        if (cached != null) {
            return cached.method_7972();
        }

        class_1799 created = createPlushieDisplayItem(pokemonProperties.trim());
        if (created != null && !created.method_7960()) {
            plushieCache.put(key, created.method_7972());
            return created;
        }

        return null;
    }

    public class_1799 getPlushieSpeciesDisplayItem(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return null;
        }

        String trimmed = speciesId.trim();
        if (trimmed.contains(":")) {
            class_2960 identifier = class_2960.method_12829(trimmed);
            if (identifier == null) {
                return null;
            }
            return getPlushieSpeciesDisplayItem(identifier.method_12836(), identifier.method_12832());
        }

        return getPlushieDisplayItem(trimmed);
    }

    public class_1799 getPlushieSpeciesDisplayItem(String namespace, String path) {
        if (path == null || path.isBlank()) {
            return null;
        }

        // Uses the same namespace folding as the Pokémon overload, so the same id yields the same
        // cache key on both paths.
        String resolvedNamespace = namespace == null || namespace.isBlank() ? "cobblemon" : namespace.trim();
        String properties = path.trim();
        if (!resolvedNamespace.equalsIgnoreCase("cobblemon")) {
            properties = resolvedNamespace + ":" + properties;
        }
        return getPlushieDisplayItem(properties);
    }

    public void clearCache() {
        cache.clear();
        plushieCache.clear();
        CyriLixMod.LOGGER.info("Cleared Cobblemon display item cache");
    }

    private class_1799 createDisplayItem(String pokemonProperties) {
        if (!SpeciesRegistry.isReady()) {
            SpeciesRegistry.refreshCache();
        }

        // Use Cobblemon's own properties parsing and Pokémon item creation; fall back to a species-only item.
        try {
            PokemonProperties parsed = PokemonProperties.Companion.parse(pokemonProperties);
            class_1799 stack = PokemonItem.Companion.from(parsed, 1);
            if (stack != null && !stack.method_7960()) {
                return stack;
            }
        } catch (Throwable primaryFailure) {
            CyriLixMod.LOGGER.debug("Primary Pokémon display item creation failed for '{}': {}", pokemonProperties, primaryFailure.toString());
        }

        return createFallbackDisplayItem(pokemonProperties);
    }

    private class_1799 createPlushieDisplayItem(String pokemonProperties) {
        if (!SpeciesRegistry.isReady()) {
            SpeciesRegistry.refreshCache();
        }

        // Parses the spec against a default built from the first registered species. The result is
        // kept only if its species resolves, then turned into a plushie stack; any failure gives
        // null.
        return VariantResolver.parseSpecification(pokemonProperties, PlushieDataComponent.of(resolveBaseSpecies()))
                .filter(data -> SpeciesRegistry.resolve(data.species()).isPresent())
                .map(PlushieItem::createStack)
                .orElse(null);
    }

    /**
     * Uses cobblemon:missingno when no species are registered, so the parse above always gets a
     * default species id.
     */
    private class_2960 resolveBaseSpecies() {
        if (SpeciesRegistry.getAllSpecies().isEmpty()) {
            return class_2960.method_60655("cobblemon", "missingno");
        }
        return SpeciesRegistry.getAllSpecies().getFirst().getResourceIdentifier();
    }

    private class_1799 createFallbackDisplayItem(String pokemonProperties) {
        // Takes the text before the first whitespace as the species: "pikachu shiny" gives
        // "pikachu". The input is already trimmed by createDisplayItem, so there is no leading
        // blank.
        String speciesToken = pokemonProperties.split("\\s+", 2)[0];
        Species species = SpeciesRegistry.resolve(speciesToken).orElse(null);
        if (species == null) {
            CyriLixMod.LOGGER.debug("Unknown species for display item: {}", speciesToken);
            return null;
        }

        try {
            // Aspects come from VariantResolver with an empty string, false and an empty list, so
            // everything after the species token is ignored.
            String[] aspects = VariantResolver.renderAspects(species.getResourceIdentifier(), "", false, List.of())
                    .toArray(String[]::new);
            return PokemonItem.Companion.from(species, aspects);
        } catch (Throwable fallbackFailure) {
            CyriLixMod.LOGGER.warn("Failed to create fallback display item for '{}': {}", pokemonProperties, fallbackFailure.toString());
            return null;
        }
    }

    /**
     * For example, "  Pikachu\tShiny  " becomes "pikachu shiny". Locale.ROOT keeps the
     * lower-casing the same whatever the system locale is.
     */
    private static String normalizeKey(String pokemonProperties) {
        return pokemonProperties.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    }
}
