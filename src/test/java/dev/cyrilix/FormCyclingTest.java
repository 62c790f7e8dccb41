/*
 * Checks that stepping forward through a species' forms from the empty form id visits each form id
 * once and then returns to the empty one, even when the species file the host loads lists several
 * variants under one form id.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.cyrilix.util.FormRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FormCyclingTest {
    private static final class_2960 VULPIX = class_2960.method_60655("cobblemon", "vulpix");

    @BeforeAll
    static void start() {
        // Set before TestHost.start so that the host starts with this species file.
        System.setProperty("cobblemon.species", "/cobblemon/shared-form-species.json");
        TestHost.start();
    }

    @Test
    void cyclingForwardStepsPastVariantsThatShareAFormId() {
        List<String> visited = new ArrayList<>();
        // An empty form id is where the cycle starts and where it ends. Three steps go alola,
        // galar, then back to empty, which the expected list checks.
        String form = "";
        for (int i = 0; i < 3; i++) {
            form = FormRegistry.nextForm(VULPIX, form).formId();
            visited.add(form);
        }
        assertEquals(List.of("alola", "galar", ""), visited);
    }
}
