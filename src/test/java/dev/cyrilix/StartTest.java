/*
 * Boots the mod once through TestHost and checks what its entrypoints and config loader leave
 * behind. It looks for entries under the "cobblemon-plushies" prefix in several class_7923
 * lookups, both server-to-client payload types, a default config file, a Cobblemon bridge
 * provider, and the client-side renderer, colour provider and payload receivers. It also checks
 * how a rewritten config file is read back. All tests share the one booted host and the config
 * file in TestHost's temporary directory.
 */
package dev.cyrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.cobblemon.bridge.api.CobblemonBridge;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.network.ModNetworking;
import dev.cyrilix.registry.ModEntities;
import dev.cyrilix.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Resolving against TestHost.CONFIG_DIR first runs TestHost's static setup, which points
     * fabric.configDir at a fresh temporary directory, so this is the file the mod itself reads
     * and writes.
     */
    private static final Path CONFIG = TestHost.CONFIG_DIR.resolve("cobblemon-plushies.json");

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * Pairs the fixed "cobblemon-plushies" prefix with a path, the form every lookup below uses;
     * "plushie", for example, is looked up in both field_41178 and field_41177.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("cobblemon-plushies", path);
    }

    @Test
    void mainEntrypointRegistersTheModAndWritesTheDefaultConfig() throws Exception {
        assertNotNull(class_7923.field_49658.method_10223(id("plushie_data")));
        for (String item : List.of("plushie", "spawn_egg", "rotate_tool", "inspect_tool")) {
            assertNotNull(class_7923.field_41178.method_10223(id(item)), item);
        }
        // assertSame rather than a non-null check: the entry must be the very object held in
        // ModEntities.PLUSHIE.
        assertSame(ModEntities.PLUSHIE, class_7923.field_41177.method_10223(id("plushie")));
        assertNotNull(class_7923.field_44687.method_10223(id("plushies")));
        assertNotNull(PayloadTypeRegistry.playS2C().get(ModNetworking.PlushieRotationPayload.TYPE));
        assertNotNull(PayloadTypeRegistry.playS2C().get(ModNetworking.PlushieEntitySyncPayload.TYPE));
        // The default file is checked as raw text, so this only matches while the writer puts one
        // space after the colon.
        assertTrue(Files.readString(CONFIG).contains("\"commandPermissionLevel\": 2"));
        assertTrue(CobblemonBridge.provider().isPresent());
    }

    @Test
    void clientEntrypointRegistersRenderersColorsAndReceivers() {
        assertNotNull(EntityRendererRegistry.get(ModEntities.PLUSHIE));
        assertNotNull(BuiltinItemRendererRegistry.INSTANCE.get(ModItems.PLUSHIE));
        assertNotNull(ColorProviderRegistry.ITEM.get(ModItems.SPAWN_EGG));
        assertNotNull(ClientPlayNetworking.getReceiver(ModNetworking.PlushieRotationPayload.TYPE));
        assertNotNull(ClientPlayNetworking.getReceiver(ModNetworking.PlushieEntitySyncPayload.TYPE));
    }

    @Test
    void outOfRangeConfigValuesLoadClampedAndAnEmptyOrMalformedFileKeepsTheConfig() throws Exception {
        // Two values lie above their ranges and the message is blank; loading must clamp 9.0 to
        // 2.0 and 7 to 4 and swap the blank message for the default text, rather than reject the
        // whole file.
        Files.writeString(CONFIG, "{\"defaultScale\": 9.0, \"commandPermissionLevel\": 7, \"pickupMessage\": \" \"}");
        PlushiesConfig.load();
        assertEquals(2.0, PlushiesConfig.get().defaultScale);
        assertEquals(4, PlushiesConfig.get().commandPermissionLevel);
        assertEquals("You do not own this plushie.", PlushiesConfig.get().pickupMessage);

        // Kept to prove by identity, not by equal values, that neither an empty file nor broken
        // JSON (the doubled comma) replaces the config already loaded.
        PlushiesConfig loaded = PlushiesConfig.get();
        Files.writeString(CONFIG, "");
        PlushiesConfig.load();
        assertSame(loaded, PlushiesConfig.get());
        Files.writeString(CONFIG, "{\"defaultScale\": 1.5,, }");
        PlushiesConfig.load();
        assertSame(loaded, PlushiesConfig.get());
    }
}
