/*
 * Holds the per-plushie animation state that Cobblemon's posable models read, and ties it to a
 * PlushieEntity so age, partial ticks, aspects and a MoLang "shiny" query follow that entity. bind
 * sets the entity, age, runtime query and current aspects. tickClient calls bind on every tick,
 * then advances age. When the config switch allows, the entity is shiny and the player passes the
 * checks, it emits an ambient sparkle at most once per cooldown. updatePartialTicks syncs age and
 * frame interpolation and pumps the client task tracker.
 */
package dev.cyrilix.client;

import com.bedrockk.molang.runtime.value.DoubleValue;
import com.cobblemon.mod.common.api.scheduling.ClientTaskTracker;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.util.MoLangExtensionsKt;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;

import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.entity.PlushieEntity;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

public class PlushiePosableState extends PosableState {

    /**
     * Cooldown in seconds, compared against secondsSinceLastShinyParticle, so 3.5 means at least
     * 3500 ms between sparkles.
     */
    private static final float SHINY_PARTICLE_COOLDOWN = 3.5F;
    private static final String AMBIENT_SHINY_PARTICLE = "cobblemon:ambient_shiny_sparkle";

    private PlushieEntity entity;
    /**
     * Set when the state is created, so the first sparkle waits a full cooldown after
     * construction.
     */
    private long lastShinyParticle = System.currentTimeMillis();

    public void bind(PlushieEntity entity) {
        this.entity = entity;
        setAge(entity.field_6012);
        configureRuntime(entity);
    }

    private void configureRuntime(PlushieEntity entity) {
        Set<String> aspects = entity.getRenderAspects();
        // Exposes shiny to the model's MoLang scripts as a numeric query: 1.0 when shiny, 0.0
        // otherwise.
        MoLangExtensionsKt.withQueryValue(
                getRuntime(),
                "shiny",
                new DoubleValue(entity.isShiny() ? 1.0 : 0.0)
        );
        setCurrentAspects(aspects);
    }

    public class_1297 getEntity() {
        return entity;
    }

    @Override
    public ClientTaskTracker getSchedulingTracker() {
        return ClientTaskTracker.INSTANCE;
    }

    public void updatePartialTicks(float partialTicks) {
        // Age is resynced only once an entity has been bound; partial ticks are set either way.
        if (entity != null) setAge(entity.field_6012);
        setCurrentPartialTicks(partialTicks);
        getSchedulingTracker().update(0f);
    }

    public void tickClient(PlushieEntity entity, class_1657 player) {
        // Returns early for a null entity or when either of the two entity checks holds, so no
        // binding or aging happens then.
        if (entity == null || entity.method_31481() || entity.method_5767()) return;

        bind(entity);
        incrementAge(entity);

        if (!PlushiesConfig.get().shinySparkles
                || !entity.isShiny()
                || player == null
                || player.method_7325()) {
            return;
        }

        // Fires only while the player looks at the plushie and more than the cooldown has passed;
        // for example, 3600 ms elapsed gives 3.6 > 3.5, so it fires and the timestamp resets.
        if (PlayerExtensionsKt.isLookingAt(player, entity, 10F, 0.01F)
                && secondsSinceLastShinyParticle() > SHINY_PARTICLE_COOLDOWN) {
            playShinyEffect(AMBIENT_SHINY_PARTICLE);
            lastShinyParticle = System.currentTimeMillis();
        }
    }

    public void playShinyEffect(String particleId) {
        String locator = resolveShinyLocator();
        MoLangExtensionsKt.resolve(
                getRuntime(),
                MoLangExtensionsKt.asExpressionLike("q.particle('" + particleId + "', '" + locator + "')"),
                Collections.emptyMap()
        );
    }

    private String resolveShinyLocator() {
        // Locators are tried in this order and the first one the model defines wins; "root" is
        // returned even when the model lacks it.
        List<String> candidates = List.of("shiny_particles", "middle", "root");
        for (String candidate : candidates) {
            if (getLocatorStates().containsKey(candidate)) {
                return candidate;
            }
        }
        return "root";
    }

    private float secondsSinceLastShinyParticle() {
        return (System.currentTimeMillis() - lastShinyParticle) / 1000F;
    }
}
