/*
 * Starts the test host with the species source pointed at the no-species resource, then checks
 * that the bridge provider exists but reports a failed status with its exact reason text.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.cobblemon.bridge.api.BridgeStatus;
import dev.cobblemon.bridge.api.CobblemonBridge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BridgeNoSpeciesTest {
    @BeforeAll
    static void start() {
        // Set before the host starts, so the property is in place for the whole startup.
        System.setProperty("cobblemon.species", "/cobblemon/no-species.json");
        TestHost.start();
    }

    @Test
    void statusFailsWithItsReasonWhenCobblemonHasNoSpecies() {
        BridgeStatus status = CobblemonBridge.provider().orElseThrow().status();
        assertFalse(status.isOk());
        assertEquals("Cobblemon species registry is not ready", status.reason());
    }
}
