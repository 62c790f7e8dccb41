/*
 * Drives the client paths for plushies on the test host. It checks the entity renderer's pose,
 * aspects, texture, light, transform and label, plus the built-in item renderers, the spawn-egg
 * mixin injector, the spawn-egg tint, shiny sparkles and Jade tooltip lines. BUFFERS records each
 * requested render layer in LAYERS and returns an empty vertex consumer, so tests can inspect and
 * count what was drawn. Plushies are created in the client world through the plushie helper and
 * stay there for later tests.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.render.MatrixWrapper;
import com.cobblemon.mod.common.client.render.item.CobblemonBuiltinItemRendererRegistry;
import com.cobblemon.mod.common.client.render.item.PokemonItemRenderer;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.entity.PoseType;

import dev.cyrilix.client.PlushieEntityRenderer;
import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.mixin.ItemRendererMixin;
import dev.cyrilix.registry.ModEntities;
import dev.cyrilix.registry.ModItems;
import dev.cyrilix.util.PlushieStacks;

import host.Launcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_326;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_918;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ClientTest {
    /**
     * Static and never cleared, so tests compare sizes before and after a draw, or read the last
     * entry, rather than absolute counts.
     */
    private static final List<class_1921> LAYERS = new ArrayList<>();
    private static final class_4597 BUFFERS = layer -> {
        LAYERS.add(layer);
        return new class_4588() { };
    };
    private static Launcher host;

    @BeforeAll
    static void start() {
        host = TestHost.start();
    }

    private static class_2960 id(String species) {
        return class_2960.method_60655("cobblemon", species);
    }

    /**
     * Builds plushie data with every trailing optional field empty. Arguments follow the
     * constructor order: species id, form, shiny, aspects, level, mega form, gmax.
     */
    private static PlushieDataComponent data(String species, String form, boolean shiny, List<String> aspects,
                                             int level, String mega, boolean gmax) {
        return new PlushieDataComponent(id(species), form, shiny, aspects, level, mega, gmax, Optional.empty(),
                Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
    }

    /**
     * Sets species and position before adding the entity to the client world, so renderer and tick
     * code find it fully set up.
     */
    private static PlushieEntity plushie(String species, double x, double y, double z) {
        PlushieEntity plushie = ModEntities.PLUSHIE.method_5883(host.client.field_1687);
        plushie.setSpeciesIdentifier(id(species));
        plushie.method_5814(x, y, z);
        host.client.field_1687.method_8649(plushie);
        return plushie;
    }

    /**
     * Compares the formatted strings of the two vectors rather than their float fields.
     */
    private static void assertVector(float x, float y, float z, Vector3f actual) {
        assertEquals(new Vector3f(x, y, z).toString(), actual.toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    void placedPlushieDrawsThroughTheSpeciesPoser() {
        // The renderer comes from the registered factory, as the game would create it.
        class_897<PlushieEntity> renderer = (class_897<PlushieEntity>) EntityRendererRegistry.get(ModEntities.PLUSHIE)
                .create(new class_5617.class_5618());
        // Changed on the live config and set back to 0 after the Pikachu checks, so later draws
        // are unaffected.
        PlushiesConfig.get().modelPivotOffset = 0.5;
        PlushieEntity zubat = plushie("zubat", 20, 64, 20);
        zubat.setShiny(true);
        zubat.setPlushieScale(0.5F);
        zubat.setDisplayYaw(90.0F);
        zubat.method_5665(class_2561.method_43470("Bat"));
        class_4587 matrices = new class_4587();
        renderer.method_3936(zubat, 0.0F, 0.0F, matrices, BUFFERS, 0xF000F0);

        PosableModel model = VaryingModelRepository.INSTANCE.getPoser(id("zubat"), null);
        // Zubat is drawn in the HOVER pose with only the shiny aspect, the shiny texture is the
        // last layer requested, and the packed light argument reaches the model unchanged.
        assertEquals(PoseType.HOVER, model.lastPose);
        assertEquals(Set.of("shiny"), model.lastContext.request(RenderContext.Companion.getASPECTS()));
        assertEquals("cobblemon:textures/pokemon/zubat/zubat_shiny.png", LAYERS.getLast().texture.toString());
        assertEquals(0xF000F0, model.lastLight);
        // Hover lift 1 plus pivot lift 0.5; mirrored (model up is world down) at scale 0.5; yaw 90 turns model x to z.
        Matrix4f drawn = model.lastMatrix;
        assertVector(0.0F, 1.5F, 0.0F, drawn.transformPosition(new Vector3f()));
        assertVector(0.0F, -0.5F, 0.0F, drawn.transformDirection(new Vector3f(0, 1, 0)));
        assertVector(0.0F, 0.0F, 0.5F, drawn.transformDirection(new Vector3f(1, 0, 0)));
        // Depth is back to 1 after drawing, so the renderer's pushes and pops balance.
        assertEquals(1, matrices.depth());
        // The custom name "Bat" produces exactly one label.
        assertEquals(List.of("Bat"), renderer.labels.stream().map(class_2561::getString).toList());

        PlushieEntity pikachu = plushie("pikachu", 20, 64, 22);
        // With the flip set, model up stays world up. No hover lift applies, so the origin sits at
        // the 0.5 pivot lift alone, at scale 1.
        pikachu.setFlipModel(true);
        renderer.method_3936(pikachu, 0.0F, 0.0F, matrices, BUFFERS, 0xF000F0);
        PosableModel pikachuModel = VaryingModelRepository.INSTANCE.getPoser(id("pikachu"), null);
        assertEquals(PoseType.STAND, pikachuModel.lastPose);
        assertVector(0.0F, 0.5F, 0.0F, pikachuModel.lastMatrix.transformPosition(new Vector3f()));
        assertVector(0.0F, 1.0F, 0.0F, pikachuModel.lastMatrix.transformDirection(new Vector3f(0, 1, 0)));
        PlushiesConfig.get().modelPivotOffset = 0.0;

        // An invisible plushie and a plushie whose species has no model both request no layers.
        // renderer.labels still holds one entry even though both are named.
        int drawnLayers = LAYERS.size();
        pikachu.method_5665(class_2561.method_43470("Hidden"));
        pikachu.setInvisible(true);
        renderer.method_3936(pikachu, 0.0F, 0.0F, matrices, BUFFERS, 0xF000F0);
        zubat.setSpeciesIdentifier(id("missingno"));
        renderer.method_3936(zubat, 0.0F, 0.0F, matrices, BUFFERS, 0xF000F0);
        assertEquals(drawnLayers, LAYERS.size());
        assertEquals(1, renderer.labels.size());
    }

    /**
     * A plushie stack without data draws nothing. With data, the Fabric and Cobblemon built-in
     * registries both draw the Pokémon item. Its aspects merge the stored aspect xmas, the mega
     * form mega_x and the shiny flag into {mega_x, shiny, xmas}.
     */
    @Test
    void plushieItemRenderersDrawThePokemonItem() {
        class_1799 stack = PlushieStacks.createPlushie(data("charizard", "", true, List.of("xmas"), 5, "mega_x", false));
        class_1799 empty = new class_1799(ModItems.PLUSHIE);
        PokemonItemRenderer.lastDrawn = null;
        BuiltinItemRendererRegistry.INSTANCE.get(ModItems.PLUSHIE).render(empty, class_811.field_4318, new class_4587(), BUFFERS, 15, 0);
        assertNull(PokemonItemRenderer.lastDrawn);

        BuiltinItemRendererRegistry.INSTANCE.get(ModItems.PLUSHIE).render(stack, class_811.field_4318, new class_4587(), BUFFERS, 15, 0);
        assertEquals(id("charizard"), PokemonItemRenderer.lastDrawn.species());
        assertEquals(Set.of("mega_x", "shiny", "xmas"), PokemonItemRenderer.lastDrawn.aspects());

        PokemonItemRenderer.lastDrawn = null;
        CobblemonBuiltinItemRendererRegistry.INSTANCE.get(ModItems.PLUSHIE).render(stack, class_811.field_4317, new class_4587(), BUFFERS, 15, 0);
        assertEquals(Set.of("mega_x", "shiny", "xmas"), PokemonItemRenderer.lastDrawn.aspects());
    }

    /** Calls the injector as Mixin would at the head of method_23178, then the original body unless cancelled. */
    private static boolean renderItem(class_918 renderer, class_1799 stack, class_811 mode) throws Exception {
        Method handler = ItemRendererMixin.class.getDeclaredMethod("cyrilix$renderSpawnEggModel", class_1799.class,
                class_811.class, int.class, int.class, class_4587.class, class_4597.class, class_1937.class, int.class,
                CallbackInfo.class);
        handler.setAccessible(true);
        // The callback is cancellable so the handler can cancel it. Cancelling means the mixin
        // drew the item itself and the class_918 body is skipped, which is what the return value
        // reports.
        CallbackInfo callback = new CallbackInfo("method_23178", true);
        handler.invoke(new ItemRendererMixin() { }, stack, mode, 15, 0, new class_4587(), BUFFERS, null, 0, callback);
        if (!callback.isCancelled()) {
            renderer.method_23178(stack, mode, 15, 0, new class_4587(), BUFFERS, null, 0);
        }
        return callback.isCancelled();
    }

    /**
     * In mode field_4318, an egg with data is drawn as its plushie and class_918 records nothing.
     * The same egg in mode field_4317, a data-less egg and a plain plushie all fall through to
     * class_918, which records them in call order.
     */
    @Test
    void spawnEggWithDataIsDrawnAsThePlushieOutsideTheGui() throws Exception {
        class_918 renderer = new class_918();
        class_1799 egg = PlushieStacks.createSpawnEgg(data("vulpix", "alola", false, List.of(), 1, "", false), 1);
        PokemonItemRenderer.lastDrawn = null;
        assertTrue(renderItem(renderer, egg, class_811.field_4318));
        assertEquals(id("vulpix"), PokemonItemRenderer.lastDrawn.species());
        assertEquals(Set.of("alolan"), PokemonItemRenderer.lastDrawn.aspects());
        assertTrue(renderer.drawn.isEmpty());

        PokemonItemRenderer.lastDrawn = null;
        class_1799 plainEgg = new class_1799(ModItems.SPAWN_EGG);
        class_1799 plushie = PlushieStacks.createPlushie(data("pikachu", "", false, List.of(), 1, "", false));
        assertFalse(renderItem(renderer, egg, class_811.field_4317));
        assertFalse(renderItem(renderer, plainEgg, class_811.field_4318));
        assertFalse(renderItem(renderer, plushie, class_811.field_4318));
        assertEquals(List.of(egg, plainEgg, plushie), renderer.drawn);
        assertNull(PokemonItemRenderer.lastDrawn);
    }

    @Test
    void spawnEggIsTintedWithTheSpeciesTypes() {
        // Tint layers 0 and 1 vary by species. Layer 2, an unknown species and an egg without data
        // all return 0xFFFFFFFF.
        class_326 colors = ColorProviderRegistry.ITEM.get(ModItems.SPAWN_EGG);
        class_1799 charizard = PlushieStacks.createSpawnEgg(data("charizard", "", false, List.of(), 1, "", false), 1);
        class_1799 pikachu = PlushieStacks.createSpawnEgg(data("pikachu", "", false, List.of(), 1, "", false), 1);
        class_1799 unknown = PlushieStacks.createSpawnEgg(data("missingno", "", false, List.of(), 1, "", false), 1);
        assertEquals(0xFFF08030, colors.getColor(charizard, 0));
        assertEquals(0xFFA890F0, colors.getColor(charizard, 1));
        assertEquals(0xFFFFFFFF, colors.getColor(charizard, 2));
        assertEquals(0xFFF8D030, colors.getColor(pikachu, 1));
        assertEquals(0xFFFFFFFF, colors.getColor(unknown, 0));
        assertEquals(0xFFFFFFFF, colors.getColor(new class_1799(ModItems.SPAWN_EGG), 0));
    }

    @Test
    void shinyPlushieInViewSparklesOncePerCooldown() throws Exception {
        // The player stands at z 0.5, so the plushies are 3, 5 and 40 blocks away. The nearer two
        // get ticked and the far one keeps age 0.
        host.client.field_1724.method_5814(0.5, 64, 0.5);
        PlushieEntity shiny = plushie("pikachu", 0.5, 65, 3.5);
        shiny.setShiny(true);
        PlushieEntity plain = plushie("pikachu", 0.5, 65, 5.5);
        PlushieEntity far = plushie("pikachu", 0.5, 65, 40.5);
        PosableState shinyState = PlushieEntityRenderer.getState(shiny);
        PosableState plainState = PlushieEntityRenderer.getState(plain);
        // Registers a shiny_particles locator on the shiny state, so the sparkle expression has a
        // locator to name.
        shinyState.getLocatorStates().put("shiny_particles", new MatrixWrapper());

        // While the player is a spectator, ticking still ages nearby states but the shiny plushie
        // produces no sparkle.
        host.client.field_1724.setSpectator(true);
        Thread.sleep(3600);
        host.tick();
        assertTrue(shinyState.getRuntime().getEvaluatedExpressions().isEmpty());
        assertEquals(1, plainState.getAge());
        assertEquals(0, PlushieEntityRenderer.getState(far).getAge());

        // Once the player is no longer a spectator, two ticks yield exactly one sparkle
        // expression, and the non-shiny plushie never sparkles.
        host.client.field_1724.setSpectator(false);
        host.tick();
        host.tick();
        assertEquals(List.of("q.particle('cobblemon:ambient_shiny_sparkle', 'shiny_particles')"),
                shinyState.getRuntime().getEvaluatedExpressions());
        assertTrue(plainState.getRuntime().getEvaluatedExpressions().isEmpty());
    }

    /**
     * Runs every registered Jade provider whose entity class matches the entity and collects each
     * appended tooltip line as plain text.
     */
    private static List<String> jadeLines(class_1297 entity) {
        List<String> lines = new ArrayList<>();
        for (Launcher.JadeProvider registered : host.jadeProviders) {
            if (registered.entityClass().isInstance(entity)) {
                registered.provider().appendTooltip(text -> lines.add(text.getString()), () -> entity, null);
            }
        }
        return lines;
    }

    @Test
    void jadeShowsVariantLinesForPlacedAndDroppedPlushies() {
        // A placed plushie lists species, level, shiny, custom aspects and mega form in that
        // order. A dropped item entity holding a gmax plushie shows species, level and gigantamax
        // without shiny or mega lines. A dropped rotate tool yields no lines.
        PlushieEntity placed = plushie("charizard", 30, 64, 30);
        placed.applyVariant(data("charizard", "mega-x", true, List.of("xmas"), 50, "mega_x", false));
        assertEquals(List.of("jade.cobblemon-plushies.species[cobblemon.species.charizard.name]",
                "jade.cobblemon-plushies.level[50]", "jade.cobblemon-plushies.shiny",
                "jade.cobblemon-plushies.aspects[xmas]", "jade.cobblemon-plushies.mega[mega_x]"), jadeLines(placed));

        class_1799 gmax = PlushieStacks.createPlushie(data("charizard", "gmax", false, List.of(), 1, "", true));
        assertEquals(List.of("jade.cobblemon-plushies.species[cobblemon.species.charizard.name]",
                "jade.cobblemon-plushies.level[1]", "jade.cobblemon-plushies.gigantamax"),
                jadeLines(new class_1542(host.client.field_1687, 30, 64, 32, gmax)));
        assertEquals(List.of(), jadeLines(new class_1542(host.client.field_1687, 30, 64, 34, new class_1799(ModItems.ROTATE_TOOL))));
    }
}
