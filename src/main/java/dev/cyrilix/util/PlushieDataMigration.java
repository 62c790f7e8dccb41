/*
 * Turns plushie and spawn-egg stacks that carry older custom data into a PlushieDataComponent.
 * getOrMigrate returns an existing component as it is; otherwise it builds one from the custom
 * data keys and writes it onto the stack, so each stack is converted only once. Other items, and
 * stacks with no species in their custom data, give null.
 */
package dev.cyrilix.util;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.registry.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_9334;

public final class PlushieDataMigration {
    private PlushieDataMigration() {
    }

    public static PlushieDataComponent getOrMigrate(class_1799 stack) {
        if (!stack.method_31574(ModItems.PLUSHIE) && !stack.method_31574(ModItems.SPAWN_EGG)) {
            return null;
        }
        PlushieDataComponent existing = stack.method_57824(PlushieDataComponent.TYPE);
        if (existing != null) {
            return existing;
        }
        PlushieDataComponent migrated = migrateLegacyStack(stack);
        if (migrated != null) {
            // Writing the component onto the stack changes the caller's stack, and later calls
            // then return it through the existing-component branch.
            stack.method_57379(PlushieDataComponent.TYPE, migrated);
        }
        return migrated;
    }

    private static PlushieDataComponent migrateLegacyStack(class_1799 stack) {
        // A stack with no custom data is read as an empty compound, which returns null just below.
        class_2487 customData = stack.method_57824(class_9334.field_49628) != null
                ? stack.method_57824(class_9334.field_49628).method_57461()
                : new class_2487();
        if (customData.method_33133()) {
            return null;
        }

        class_2960 species = null;
        if (customData.method_10545("species")) {
            species = class_2960.method_12829(customData.method_10558("species"));
        }
        // Migration needs a species. species stays null when the key is absent, and a null parse
        // result also ends migration.
        if (species == null) {
            return null;
        }

        String formId = customData.method_10545("form_id") ? customData.method_10558("form_id") : "";
        boolean shiny = customData.method_10577("shiny");
        Optional<UUID> owner = customData.method_25928("owner")
                ? Optional.of(customData.method_25926("owner"))
                : Optional.empty();
        Optional<String> customName = customData.method_10545("custom_name")
                ? Optional.of(customData.method_10558("custom_name"))
                : Optional.empty();
        // A stored level goes through clampLevel; without the key the level is DEFAULT_LEVEL.
        int level = customData.method_10545("level")
                ? PlushieDataComponent.clampLevel(customData.method_10550("level"))
                : PlushieDataComponent.DEFAULT_LEVEL;
        // A stored mega value goes through normalizeMega; without the key it is "".
        String mega = customData.method_10545("mega")
                ? PlushieDataComponent.normalizeMega(customData.method_10558("mega"))
                : "";
        // Reads the gigantamax flag only when the key is present, and is false otherwise.
        boolean gigantamax = customData.method_10545("gigantamax") && customData.method_10577("gigantamax");
        List<String> aspects = customData.method_10545("extra_aspects")
                ? PlushieAspects.decodeExtraAspects(customData.method_10558("extra_aspects"))
                : List.of();
        // The four trailing Optionals stay empty because no custom data key is read for them.
        return new PlushieDataComponent(
                species,
                formId,
                shiny,
                aspects,
                level,
                mega,
                gigantamax,
                owner,
                customName,
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty()
        );
    }
}
