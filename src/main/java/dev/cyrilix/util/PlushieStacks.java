/*
 * Builds plushie and spawn-egg item stacks that carry a plushie data component, and reads, checks
 * and compares that component. Each creating path ends in a data-based overload that stores the
 * data with transforms removed. Reading goes through PlushieDataMigration, so stacks holding older
 * data are converted before use. dataFromEntity rebuilds the component from a placed entity, for
 * turning it back into an item.
 */
package dev.cyrilix.util;

import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.entity.PlushieEntity;
import dev.cyrilix.registry.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1799;

public final class PlushieStacks {
    private PlushieStacks() {
    }

    /**
     * customName may be null here; the two-argument overload passes null and a count of 1.
     */
    public static class_1799 createPlushie(Species species, UUID owner, String customName, int count) {
        PlushieDataComponent data = PlushieDataComponent.of(species.getResourceIdentifier())
                .withOwner(owner)
                .withCustomName(customName);
        return createPlushie(data, count);
    }

    public static class_1799 createPlushie(Species species, UUID owner) {
        return createPlushie(species, owner, null, 1);
    }

    public static class_1799 createPlushie(PlushieDataComponent data, int count) {
        // Fails loudly if item registration has not run, instead of building a stack around a null
        // item.
        if (ModItems.PLUSHIE == null) {
            throw new IllegalStateException("Cobblemon Plushies items were not registered during mod initialization");
        }
        class_1799 stack = new class_1799(ModItems.PLUSHIE, count);
        // Transforms are removed before storing, as placement also does, so stacks and entities
        // carry the same kind of data.
        stack.method_57379(PlushieDataComponent.TYPE, data.withoutTransforms());
        return stack;
    }

    public static class_1799 createPlushie(PlushieDataComponent data) {
        return createPlushie(data, 1);
    }

    public static class_1799 createSpawnEgg(Species species, UUID owner, int count) {
        PlushieDataComponent data = PlushieDataComponent.of(species.getResourceIdentifier()).withOwner(owner);
        return createSpawnEgg(data, count);
    }

    public static class_1799 createSpawnEgg(PlushieDataComponent data, int count) {
        if (ModItems.SPAWN_EGG == null) {
            throw new IllegalStateException("Cobblemon Plushies items were not registered during mod initialization");
        }

        class_1799 stack = new class_1799(ModItems.SPAWN_EGG, count);
        stack.method_57379(PlushieDataComponent.TYPE, data.withoutTransforms());
        return stack;
    }

    public static boolean hasValidSpecies(class_1799 stack) {
        PlushieDataComponent data = getData(stack);
        if (data == null) {
            return false;
        }

        // A stack counts as valid only when its component exists and the species still resolves in
        // the registry.
        return SpeciesRegistry.resolve(data.species()).isPresent();
    }

    public static PlushieDataComponent getData(class_1799 stack) {
        return PlushieDataMigration.getOrMigrate(stack);
    }

    public static PlushieDataComponent dataFromEntity(PlushieEntity entity, UUID owner) {
        // The last four optional fields are left empty. The entity's custom name is stored as
        // plain text only when one is set.
        return new PlushieDataComponent(
                entity.getSpeciesIdentifier(),
                entity.getFormId(),
                entity.isShiny(),
                List.copyOf(entity.getExtraAspects()),
                entity.getPokemonLevel(),
                entity.getMegaForm(),
                entity.isGigantamax(),
                Optional.ofNullable(owner),
                entity.method_5797() != null ? Optional.of(entity.method_5797().getString()) : Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty()
        );
    }

    public static boolean canMerge(class_1799 left, class_1799 right) {
        // Stacks must first pass the static item comparison. Their migrated plushie data must then
        // be equal, and missing data on either side blocks merging.
        if (!class_1799.method_7984(left, right)) {
            return false;
        }

        PlushieDataComponent leftData = getData(left);
        PlushieDataComponent rightData = getData(right);
        if (leftData == null || rightData == null) {
            return false;
        }

        return leftData.equals(rightData);
    }
}
