/*
 * Starting the host with only the client bootstrap entry point registers the items but leaves the
 * bridge provider unset, since CyriLixServerInit registers the provider.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.cobblemon.bridge.api.CobblemonBridge;
import dev.cyrilix.registry.ModItems;

import org.junit.jupiter.api.Test;

class ClientDistributionStartTest {
    @Test
    void clientDistributionRegistersCommonPartsOnly() {
        TestHost.start(CyriLixClientBootstrap.class.getName());
        assertNotNull(ModItems.PLUSHIE);
        assertTrue(CobblemonBridge.provider().isEmpty());
    }
}
