/*
 * Adds plushie details to Jade's entity tooltips, both for placed plushie entities and for dropped
 * item entities that carry plushie data. registerClient registers two provider singletons, one for
 * PlushieEntity and one for the generic item entity class. Each provider turns its source into a
 * PlushieDataComponent and hands it to appendVariantTooltip, so both show the same lines. Common
 * registration adds nothing.
 */
package dev.cyrilix.client.integration.jade;

import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.util.SpeciesRegistry;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin
public class PlushieJadePlugin implements IWailaPlugin {

    /**
     * Uids returned by getUid, one per provider, which keep the two tooltip providers apart.
     */
    public static final class_2960 PLUSHIE_ENTITY =
            class_2960.method_60655("cobblemon-plushies", "plushie_entity");
    public static final class_2960 PLUSHIE_ITEM =
            class_2960.method_60655("cobblemon-plushies", "plushie_item");

    public void register(IWailaCommonRegistration registration) {}

    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(PlushieEntityProvider.INSTANCE, PlushieEntity.class);
        // This provider is registered for every item entity, so it filters out stacks without
        // plushie data itself.
        registration.registerEntityComponent(PlushieItemEntityProvider.INSTANCE, class_1542.class);
    }

    /**
     * Adds lines in a fixed order: species and level always, then shiny, aspects, mega and
     * gigantamax only when set. An unresolved species shows its raw identifier text instead of a
     * translated name.
     */
    static void appendVariantTooltip(ITooltip tooltip, PlushieDataComponent data) {
        SpeciesRegistry.resolve(data.species())
                .ifPresentOrElse(
                        species -> tooltip.add(class_2561.method_43469(
                                "jade.cobblemon-plushies.species",
                                species.getTranslatedName()
                        )),
                        () -> tooltip.add(class_2561.method_43469(
                                "jade.cobblemon-plushies.species",
                                data.species().toString()
                        ))
                );
        tooltip.add(class_2561.method_43469(
                "jade.cobblemon-plushies.level",
                data.level()
        ));
        if (data.shiny()) {
            tooltip.add(class_2561.method_43471("jade.cobblemon-plushies.shiny"));
        }
        if (!data.extraAspects().isEmpty()) {
            // Extra aspects are joined into one line, so a list of "a" and "b" shows as "a, b".
            tooltip.add(class_2561.method_43469(
                    "jade.cobblemon-plushies.aspects",
                    String.join(", ", data.extraAspects())
            ));
        }
        if (data.hasMega()) {
            // Shows the mega value as stored, which the data component keeps trimmed and
            // lowercase.
            tooltip.add(class_2561.method_43469(
                    "jade.cobblemon-plushies.mega",
                    data.megaForm()
            ));
        }
        if (data.gigantamax()) {
            tooltip.add(class_2561.method_43471("jade.cobblemon-plushies.gigantamax"));
        }
    }

    public enum PlushieEntityProvider implements IEntityComponentProvider {
        INSTANCE;

        public class_2960 getUid() {
            return PLUSHIE_ENTITY;
        }

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            if (!(accessor.getEntity() instanceof PlushieEntity plushie)) return;
            // The entity is first converted into a data component, so the tooltip reads the same
            // fields an item would carry.
            appendVariantTooltip(tooltip, plushie.toVariantComponent());
        }
    }

    public enum PlushieItemEntityProvider implements IEntityComponentProvider {
        INSTANCE;

        public class_2960 getUid() {
            return PLUSHIE_ITEM;
        }

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            if (!(accessor.getEntity() instanceof class_1542 itemEntity)) return;
            class_1799 stack = itemEntity.method_6983();
            PlushieDataComponent data = stack.method_57824(PlushieDataComponent.TYPE);
            // Ordinary dropped items carry no plushie data and get no extra lines.
            if (data == null) return;
            appendVariantTooltip(tooltip, data);
        }
    }
}
