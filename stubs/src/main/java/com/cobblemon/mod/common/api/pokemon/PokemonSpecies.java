// Stand-in for Cobblemon's PokemonSpecies registry (a Kotlin object): lazily loads species from cobblemon/species.json
// (or the resource named by the stand-in-only system property "cobblemon.species", read on first load).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.ai.FlyBehaviour;
import com.cobblemon.mod.common.pokemon.ai.FormPokemonBehaviour;
import com.cobblemon.mod.common.pokemon.ai.MoveBehaviour;
import com.cobblemon.mod.common.pokemon.ai.WalkBehaviour;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_4048;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private static Map<String, Species> byName;

    private PokemonSpecies() {
    }

    public static Collection<Species> getSpecies() {
        return loaded().values();
    }

    public static Species getByName(String name) {
        return loaded().get(name.toLowerCase(Locale.ROOT));
    }

    public static Species getByIdentifier(class_2960 identifier) {
        return getSpecies().stream().filter(s -> s.getResourceIdentifier().equals(identifier)).findFirst().orElse(null);
    }

    /**
     * Cobblemon fills its species registry from data-pack files each time data reloads; here the
     * first call reads one classpath resource, keeps the result for good, and a missing resource
     * fails with IllegalStateException.
     */
    private static synchronized Map<String, Species> loaded() {
        if (byName == null) {
            String resource = System.getProperty("cobblemon.species", "/cobblemon/species.json");
            try (InputStream in = PokemonSpecies.class.getResourceAsStream(resource)) {
                if (in == null) {
                    throw new IllegalStateException(resource + " is missing");
                }
                byName = parse(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return byName;
    }

    private static Map<String, Species> parse(JsonObject root) {
        Map<String, ElementalType> types = new HashMap<>();
        root.getAsJsonObject("types").entrySet().forEach(e ->
                types.put(e.getKey(), new ElementalType(e.getKey(), Integer.decode(e.getValue().getAsString()))));
        Map<String, Species> result = new LinkedHashMap<>();
        for (JsonElement element : root.getAsJsonArray("species")) {
            JsonObject json = element.getAsJsonObject();
            List<FormData> forms = new ArrayList<>();
            json.getAsJsonArray("forms").forEach(form -> forms.add(parseForm(form.getAsJsonObject())));
            JsonElement secondary = json.get("secondaryType");
            Species species = new Species(json.get("name").getAsString(), json.get("dex").getAsInt(),
                    json.get("implemented").getAsBoolean(), new LinkedHashSet<>(strings(json.getAsJsonArray("labels"))),
                    types.get(json.get("primaryType").getAsString()),
                    secondary == null || secondary.isJsonNull() ? null : types.get(secondary.getAsString()), forms);
            result.put(species.getResourceIdentifier().method_12832(), species);
        }
        return result;
    }

    private static FormData parseForm(JsonObject json) {
        JsonObject hitbox = json.getAsJsonObject("hitbox");
        JsonObject behaviour = json.getAsJsonObject("behaviour");
        MoveBehaviour moving = new MoveBehaviour(
                new WalkBehaviour(behaviour.get("canWalk").getAsBoolean(), behaviour.get("avoidsLand").getAsBoolean()),
                new FlyBehaviour(behaviour.get("canFly").getAsBoolean()));
        return new FormData(json.get("showdownId").getAsString(), json.get("name").getAsString(),
                strings(json.getAsJsonArray("aspects")), json.get("baseScale").getAsFloat(),
                class_4048.method_18384(hitbox.get("width").getAsFloat(), hitbox.get("height").getAsFloat()),
                new FormPokemonBehaviour(moving));
    }

    private static List<String> strings(JsonArray array) {
        List<String> values = new ArrayList<>();
        array.forEach(value -> values.add(value.getAsString()));
        return values;
    }
}
