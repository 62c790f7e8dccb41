/*
 * Spawn egg that, on use, either spawns a real Cobblemon Pokémon built from its stored data or
 * places a plushie. The choice is made by the spawnRealPokemon config value, read again on every
 * use. Both use paths validate data and species and then meet in useEgg, which plays a sound at
 * the target and handles consumption. The last tooltip line follows the same config value. For a
 * real spawn, the component becomes a properties string through VariantResolver, and
 * PokemonProperties creates the entity from it.
 */
package dev.cyrilix.item;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.CyriLixMod;
import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.util.PlushiePlacement;
import dev.cyrilix.util.PlushieStacks;
import dev.cyrilix.util.SpeciesRegistry;
import dev.cyrilix.util.VariantResolver;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class PlushieSpawnEggItem extends PlushieDataItem {
    public PlushieSpawnEggItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    protected class_2561 invalidName() {
        return class_2561.method_43471("item.cobblemon-plushies.spawn_egg.invalid");
    }

    @Override
    protected class_2561 namedName(Species species) {
        return class_2561.method_43469("item.cobblemon-plushies.spawn_egg.named", species.getTranslatedName());
    }

    @Override
    protected void appendTypeTooltip(class_1799 stack, List<class_2561> tooltip) {
        // Read at tooltip time, so the line follows the current config and not the config at the
        // time the stack was made.
        if (PlushiesConfig.get().spawnRealPokemon) {
            tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.spawns_pokemon").method_27692(class_124.field_1065));
        } else {
            tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.spawns_plushie").method_27692(class_124.field_1080));
        }
    }

    /**
     * Block-face use: method_5812 when field_9236 is set, and method_5814 for missing data or an
     * unresolved species. Otherwise useEgg receives the context's position, face and method_8042
     * direction.
     */
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        PlushieDataComponent data = context.method_8041().method_57824(PlushieDataComponent.TYPE);
        if (data == null) {
            return class_1269.field_5814;
        }

        Optional<Species> species = SpeciesRegistry.resolve(data.species());
        if (species.isEmpty()) {
            return class_1269.field_5814;
        }

        return useEgg(
            (class_3218) world,
            context.method_8036(),
            context.method_8041(),
            data,
            species.get(),
            context.method_8037(),
            context.method_8038(),
            context.method_8042()
        );
    }

    /**
     * The data check precedes the field_9236 check here, so a data-less stack returns method_22431
     * on every world. The ray cast then accepts only a field_1332 hit type, whose position and
     * face drive useEgg.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        PlushieDataComponent data = stack.method_57824(PlushieDataComponent.TYPE);
        if (data == null) {
            return class_1271.method_22431(stack);
        }

        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        Optional<Species> species = SpeciesRegistry.resolve(data.species());
        if (species.isEmpty()) {
            return class_1271.method_22431(stack);
        }

        class_3965 hitResult = method_7872(world, user, class_3959.class_242.field_1348);
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            return class_1271.method_22431(stack);
        }

        class_1269 result = useEgg(
            (class_3218) world,
            user,
            stack,
            data,
            species.get(),
            hitResult.method_17777(),
            hitResult.method_17780(),
            user.method_5735()
        );
        return result.method_23665() ? class_1271.method_22427(stack) : class_1271.method_22431(stack);
    }

    /**
     * placementPos is the clicked position offset one step along clickedFace. It is used for the
     * real spawn and the sound, while the plushie path is given the clicked position and face and
     * picks its own spot. A failed spawn or placement returns method_5814 before any sound or
     * consumption.
     */
    private class_1269 useEgg(
        class_3218 world,
        class_1657 user,
        class_1799 stack,
        PlushieDataComponent data,
        Species species,
        class_2338 clickedPos,
        class_2350 clickedFace,
        class_2350 playerFacing
    ) {
        class_2338 placementPos = clickedPos.method_10093(clickedFace);
        boolean placed = PlushiesConfig.get().spawnRealPokemon
            ? spawnRealPokemon(world, user, species, placementPos, data)
            : PlushiePlacement.placeFromComponent(world, user, species, clickedPos, clickedFace, playerFacing, data).isPresent();

        if (!placed) {
            return class_1269.field_5814;
        }

        // The sound plays only after success, with null as the first argument, volume 0.75 and
        // pitch 1.0.
        world.method_8396(null, placementPos, class_3417.field_14858, class_3419.field_15245, 0.75f, 1.0f);
        // Unlike PlushieItem, the stat is awarded only when the stack is actually shrunk, and user
        // is null-checked first.
        if (user != null && PlushiePlacement.shouldConsumeItem(user)) {
            stack.method_7934(1);
            if (user instanceof class_3222 serverPlayer) {
                serverPlayer.method_7259(class_3468.field_15372.method_14956(this));
            }
        }
        return class_1269.field_21466;
    }

    /**
     * Builds the properties string from the data, parses it and creates the entity, passing the
     * user only when it is a class_3222. A null entity returns false. Any exception is logged with
     * the species identifier and also returns false, so a malformed properties string cannot break
     * the use. On success the entity is moved to class_243.method_24955(pos), and the method
     * returns what world.method_8649 reports.
     */
    private boolean spawnRealPokemon(class_3218 world, class_1657 user, Species species, class_2338 pos, PlushieDataComponent data) {
        try {
            String command = VariantResolver.toCommandProperties(data);
            PokemonProperties properties = PokemonProperties.Companion.parse(command);
            PokemonEntity entity = properties.createEntity(world, user instanceof class_3222 serverPlayer ? serverPlayer : null);
            if (entity == null) {
                return false;
            }
            class_243 spawnPos = class_243.method_24955(pos);
            entity.method_5814(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350);
            return world.method_8649(entity);
        } catch (Exception exception) {
            CyriLixMod.LOGGER.error("Failed to spawn real Pokemon for species {}", species.getResourceIdentifier(), exception);
            return false;
        }
    }

    /**
     * Both overloads forward to the spawn-egg factories in PlushieStacks, with count passed
     * through unchanged.
     */
    public static class_1799 createStack(PlushieDataComponent data, int count) {
        return PlushieStacks.createSpawnEgg(data, count);
    }

    public static class_1799 createStack(Species species, UUID owner, int count) {
        return PlushieStacks.createSpawnEgg(species, owner, count);
    }
}
