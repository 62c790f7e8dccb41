/*
 * Caches Cobblemon's species sorted by national Pokédex number, then by identifier, together with
 * a parallel list of each identifier's method_12832. refreshCache fills both lists and then
 * refreshes FormRegistry; any failure leaves ready false, so the getters retry on their next call.
 * resolve turns a string or a class_2960 into a Species. Once the cache is ready it tries
 * PokemonSpecies lookups first, and it scans the cached list when those miss.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.CyriLixMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_2960;

public final class SpeciesRegistry {
    private static List<Species> cachedSpecies = List.of();
    private static List<String> cachedSpeciesIds = List.of();
    /**
     * Only ready is volatile; the two lists are replaced as whole immutable copies, never changed
     * in place.
     */
    private static volatile boolean ready;

    private SpeciesRegistry() {
    }

    /** Whether the Cobblemon registry has been loaded and cached with at least one species. */
    public static boolean isReady() {
        // ready can be true with an empty list, which still reports not ready.
        return ready && !cachedSpecies.isEmpty();
    }

    public static void refreshCache() {
        try {
            List<Species> species = new ArrayList<>(PokemonSpecies.getSpecies());
            // Entries without an identifier are dropped because the sort and the id mapping both
            // read it.
            species.removeIf(entry -> entry.getResourceIdentifier() == null);
            // Dex 1 sorts before dex 4, and species sharing a number are ordered by full
            // identifier string.
            species.sort(Comparator
                    .comparingInt(Species::getNationalPokedexNumber)
                    .thenComparing(entry -> entry.getResourceIdentifier().toString()));
            cachedSpecies = List.copyOf(species);
            cachedSpeciesIds = cachedSpecies.stream()
                    .map(entry -> entry.getResourceIdentifier().method_12832())
                    .toList();
            ready = true;
            CyriLixMod.LOGGER.info("Cached {} Cobblemon species for plushies", cachedSpecies.size());
            FormRegistry.refreshCache();
        } catch (LinkageError | Exception exception) {
            ready = false;
            CyriLixMod.LOGGER.debug("Cobblemon species registry not ready yet: {}", exception.toString());
        }
    }

    public static List<Species> getAllSpecies() {
        // While not ready every call tries again, and the result may be an empty list.
        if (!ready) {
            refreshCache();
        }
        return cachedSpecies;
    }

    public static List<String> getAllSpeciesIds() {
        if (!ready) {
            refreshCache();
        }
        return cachedSpeciesIds;
    }

    public static Optional<Species> resolve(String input) {
        if (input == null || input.isBlank()) {
            return Optional.empty();
        }

        // " Pikachu " becomes "pikachu" before any lookup.
        String trimmed = input.trim().toLowerCase(Locale.ROOT);

        // Prefer Cobblemon's own lookup paths when the registry has been populated.
        if (ready) {
            Species byName = PokemonSpecies.getByName(trimmed);
            if (byName != null) {
                return Optional.of(byName);
            }

            // Input without a colon gets the "cobblemon" namespace, so "pikachu" is tried as
            // cobblemon:pikachu; the null check covers input that method_12829 does not turn into
            // an identifier.
            class_2960 identifier = trimmed.contains(":") ? class_2960.method_12829(trimmed) : class_2960.method_43902("cobblemon", trimmed);
            if (identifier != null) {
                Species byIdentifier = PokemonSpecies.getByIdentifier(identifier);
                if (byIdentifier != null) {
                    return Optional.of(byIdentifier);
                }
            }
        }

        // Fall back to a case-insensitive match against the cached species list.
        for (Species species : getAllSpecies()) {
            if (species.getName().equalsIgnoreCase(trimmed)
                    || species.getResourceIdentifier().method_12832().equalsIgnoreCase(trimmed)
                    || species.getResourceIdentifier().toString().equalsIgnoreCase(trimmed)) {
                return Optional.of(species);
            }
        }

        return Optional.empty();
    }

    public static Optional<Species> resolve(class_2960 identifier) {
        // "cobblemon:unknown" is treated the same as no identifier.
        if (identifier == null || identifier.toString().equals("cobblemon:unknown")) {
            return Optional.empty();
        }

        if (ready) {
            Species species = PokemonSpecies.getByIdentifier(identifier);
            if (species != null) {
                return Optional.of(species);
            }
        }

        // The fallback needs an exact identifier match and returns the first in sorted order.
        return getAllSpecies().stream()
                .filter(entry -> entry.getResourceIdentifier().equals(identifier))
                .findFirst();
    }

}
