/*
 * Tests placing plushies from the plushie item and the spawn egg. It covers placing on a clicked
 * block face, placing in the air along the operator's look, and the option that spawns a Pokémon
 * instead. It checks position, yaw, owner, name, whether the stack is used up with and without the
 * creative ability flag, the use statistic, sounds and the client copy. The reset method restores
 * the operator's flag and view and calls method_31472 on every entity that is not a class_3222, so
 * each test starts from the same pose.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.registry.ModItems;
import dev.cyrilix.util.PlushieStacks;

import host.Launcher;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3965;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlacementTest {
    private static final class_2960 PIKACHU = class_2960.method_60655("cobblemon", "pikachu");
    private static Launcher host;

    @BeforeAll
    static void start() {
        host = TestHost.start();
    }

    @AfterEach
    void reset() {
        host.operator.method_31549().field_7477 = false;
        host.operator.setPitch(0.0F);
        host.operator.method_36456(0.0F);
        host.world.entities().stream().filter(entity -> !(entity instanceof class_3222)).forEach(class_1297::method_31472);
    }

    private static class_1799 hold(class_1799 stack) {
        host.operator.setStackInHand(class_1268.field_5808, stack);
        return stack;
    }

    /**
     * Uses the item as if the operator clicked the given face of block x, y, z with the main hand.
     */
    private static class_1269 useOn(class_1792 item, int x, int y, int z, class_2350 face) {
        return item.method_7884(new class_1838(host.operator, class_1268.field_5808, new class_3965(false, new class_2338(x, y, z), face)));
    }

    /**
     * Finds plushie entities within the box of block x, y, z, which shows where a placement
     * landed.
     */
    private static List<PlushieEntity> plushiesAt(int x, int y, int z) {
        return host.world.method_18467(PlushieEntity.class, new class_238(new class_2338(x, y, z)));
    }

    private static class_1937.Sound lastSound() {
        return host.world.sounds().getLast();
    }

    @Test
    void blockUsePlacesOnTheClickedTopFaceAndConsumesOneInSurvival() {
        PlushiesConfig config = PlushiesConfig.get();
        // A placement Y offset of 0.5 raises the plushie above the surface. The finally block
        // resets it even if the use throws.
        config.placementYOffset = 0.5;
        class_1799 stack = hold(PlushieStacks.createPlushie(PlushieDataComponent.of(PIKACHU).withCustomName("Sparky"), 2));
        host.operator.method_36456(90.0F);
        // Reads the plushie item's statistic before use, so the later check can expect exactly one
        // more.
        int used = host.operator.statCount(class_3468.field_15372.method_14956(ModItems.PLUSHIE));
        try {
            assertEquals(class_1269.field_21466, useOn(ModItems.PLUSHIE, 5, 63, 5, class_2350.field_11036));
        } finally {
            config.placementYOffset = 0.0;
        }
        host.runTasks();

        // Clicking the top of block y 63 places the plushie in block y 64, centred at 5.5 in x and
        // z. Its height is 64 plus the clearance plus the 0.5 offset.
        PlushieEntity plushie = plushiesAt(5, 64, 5).getFirst();
        assertEquals(5.5, plushie.method_23317());
        assertEquals(5.5, plushie.method_23321());
        assertEquals(64.0 + config.groundClearanceFloat() + 0.5F, plushie.method_23318(), 1.0E-6);
        assertEquals(PIKACHU, plushie.getSpeciesIdentifier());
        // The display yaw copies the operator's 90 degree yaw. The user becomes the owner, and the
        // custom name Sparky becomes the entity's name.
        assertEquals(90.0F, plushie.getDisplayYaw());
        assertEquals(Optional.of(host.operator.method_5667()), plushie.getOwnerUuid());
        assertEquals("Sparky", plushie.method_5797().getString());
        // Without the creative flag, one of the two plushies is used up. The sound plays at the
        // placed block position.
        assertEquals(1, stack.getCount());
        assertEquals(used + 1, host.operator.statCount(class_3468.field_15372.method_14956(ModItems.PLUSHIE)));
        assertEquals(new class_1937.Sound(null, new class_2338(5, 64, 5), class_3417.field_15226, class_3419.field_15245, 1.0F, 1.0F), lastSound());
        // After the tasks run, the client copy already has the species and the 0.5 height offset.
        PlushieEntity clientCopy = (PlushieEntity) host.client.field_1687.method_8469(plushie.method_5628());
        assertEquals(PIKACHU, clientCopy.getSpeciesIdentifier());
        assertEquals(0.5F, clientCopy.getHeightOffset());
    }

    @Test
    void useInTheAirPlacesOnTheFaceTheRayHitsAndCreativeKeepsTheStack() {
        host.operator.method_31549().field_7477 = true;
        class_1799 stack = hold(PlushieStacks.createPlushie(PlushieDataComponent.of(PIKACHU), 1));
        // Looking 45 degrees down, the look ray reaches the floor so that the plushie is placed in
        // block 0, 64, 2 at 0.5 and 2.5, with yaw 0.
        host.operator.setPitch(45.0F);

        assertEquals(class_1269.field_5812, ModItems.PLUSHIE.method_7836(host.world, host.operator, class_1268.field_5808).result());

        PlushieEntity plushie = plushiesAt(0, 64, 2).getFirst();
        assertEquals(0.5, plushie.method_23317());
        assertEquals(2.5, plushie.method_23321());
        assertEquals(0.0F, plushie.getDisplayYaw());
        // With the creative flag set, the single stack is not used up.
        assertEquals(1, stack.getCount());
    }

    @Test
    void clickedFaceDecidesTheSurface() {
        hold(PlushieStacks.createPlushie(PlushieDataComponent.of(PIKACHU), 64));
        float clearance = PlushiesConfig.get().groundClearanceFloat();
        // Three clicks on the solid block at y 66: the top face places above it at 67, field_11033
        // places below it at 65, and field_11034 places at x 11 on the floor at 64.
        host.world.setBlockState(new class_2338(10, 66, 10), class_2680.SOLID);

        useOn(ModItems.PLUSHIE, 10, 66, 10, class_2350.field_11036);
        useOn(ModItems.PLUSHIE, 10, 66, 10, class_2350.field_11033);
        useOn(ModItems.PLUSHIE, 10, 66, 10, class_2350.field_11034);
        host.world.setBlockState(new class_2338(20, 64, 10), class_2680.SOLID);
        host.world.setBlockState(new class_2338(21, 65, 10), class_2680.SOLID);
        // The side click on block 20, 64, 10 places next to it, under the solid block at 21, 65,
        // 10. One tick later, that plushie rests at the floor, 64 plus the clearance.
        useOn(ModItems.PLUSHIE, 20, 64, 10, class_2350.field_11034);

        assertEquals(67.0 + clearance, plushiesAt(10, 67, 10).getFirst().method_23318(), 1.0E-6);
        assertEquals(65.0 + clearance, plushiesAt(10, 65, 10).getFirst().method_23318(), 1.0E-6);
        PlushieEntity side = plushiesAt(11, 64, 10).getFirst();
        assertEquals(64.0 + clearance, side.method_23318(), 1.0E-6);
        assertEquals(11.5, side.method_23317());
        PlushieEntity underCeiling = (PlushieEntity) host.world.entities().getLast();
        host.tick();
        assertEquals(64.0 + clearance, underCeiling.method_23318(), 1.0E-6);
    }

    @Test
    void stacksWithoutDataOrWithAnUnknownSpeciesPlaceNothing() {
        // Counts entities first, so the final check proves that none of the attempts spawned
        // anything.
        int entities = host.world.entities().size();
        class_1799 blank = hold(new class_1799(ModItems.PLUSHIE, 3));
        // A stack with no data, and one with an unknown species, both return field_5814 for block
        // use. The unknown one also returns it for air use, and neither count drops below 3.
        assertEquals(class_1269.field_5814, useOn(ModItems.PLUSHIE, 0, 63, 4, class_2350.field_11036));

        class_1799 unknown = hold(PlushieStacks.createPlushie(PlushieDataComponent.of(class_2960.method_60655("cobblemon", "missingno")), 3));
        assertEquals(class_1269.field_5814, useOn(ModItems.PLUSHIE, 0, 63, 4, class_2350.field_11036));
        host.operator.setPitch(45.0F);
        assertEquals(class_1269.field_5814, ModItems.PLUSHIE.method_7836(host.world, host.operator, class_1268.field_5808).result());

        assertEquals(entities, host.world.entities().size());
        assertEquals(3, blank.getCount());
        assertEquals(3, unknown.getCount());
    }

    @Test
    void spawnEggPlacesAPlushieAndIsConsumedOnlyInSurvival() {
        class_1799 egg = hold(PlushieStacks.createSpawnEgg(PlushieDataComponent.of(PIKACHU), 2));

        // The egg places one plushie above the clicked block and plays field_14858 rather than the
        // plushie item's field_15226. One of the two eggs is used up.
        assertEquals(class_1269.field_21466, useOn(ModItems.SPAWN_EGG, 12, 63, 0, class_2350.field_11036));
        assertEquals(1, plushiesAt(12, 64, 0).size());
        assertEquals(class_3417.field_14858, lastSound().sound());
        assertEquals(1, egg.getCount());

        // With the creative flag set, the second use still places a plushie, but the count stays
        // at 1.
        host.operator.method_31549().field_7477 = true;
        useOn(ModItems.SPAWN_EGG, 14, 63, 0, class_2350.field_11036);
        assertEquals(1, plushiesAt(14, 64, 0).size());
        assertEquals(1, egg.getCount());
    }

    @Test
    void spawnEggWithSpawnRealPokemonSpawnsAPokemonBesideTheFace() {
        // The finally block turns spawnRealPokemon off again before the assertions run.
        PlushiesConfig.get().spawnRealPokemon = true;
        class_1799 egg = hold(PlushieStacks.createSpawnEgg(PlushieDataComponent.of(PIKACHU).withLevel(12).withShiny(true), 1));
        host.operator.setPitch(45.0F);
        try {
            assertEquals(class_1269.field_5812, ModItems.SPAWN_EGG.method_7836(host.world, host.operator, class_1268.field_5808).result());
        } finally {
            PlushiesConfig.get().spawnRealPokemon = false;
        }

        // The egg's level 12 and shiny flag carry over to the spawned PokemonEntity. It is in
        // block 0, 64, 2 at x 0.5, where no plushie appears, and the single egg is used up.
        PokemonEntity pokemon = assertInstanceOf(PokemonEntity.class, host.world.entities().getLast());
        assertEquals("pikachu", pokemon.getProperties().getSpecies());
        assertEquals(12, pokemon.getProperties().getLevel());
        assertTrue(pokemon.getProperties().getShiny());
        assertEquals(new class_2338(0, 64, 2), pokemon.method_24515());
        assertEquals(0.5, pokemon.method_23317());
        assertTrue(plushiesAt(0, 64, 2).isEmpty());
        assertEquals(class_3417.field_14858, lastSound().sound());
        assertEquals(0, egg.getCount());
    }
}
