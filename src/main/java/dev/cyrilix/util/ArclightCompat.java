/*
 * Answers once per class load whether any of three Arclight marker classes can be found, and runs
 * work on a server's own thread. The answer is cached in ARCLIGHT, so isArclight is a plain field
 * read and ArclightPermissionsBridge can gate on it without repeating the class lookups. Both
 * runOnServerThread overloads take one path: the class_3222 form takes the player's field_13995
 * server and hands off to the MinecraftServer form.
 */
package dev.cyrilix.util;

import dev.cyrilix.CyriLixMod;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Detects Arclight (Bukkit/Spigot hybrid) servers and offers helpers for running work
 * on the main server thread.
 */
public final class ArclightCompat {
    /**
     * Computed during static initialization, so the detection message in detectArclight is logged
     * at most once for this class.
     */
    private static final boolean ARCLIGHT = detectArclight();

    private ArclightCompat() {
    }

    public static boolean isArclight() {
        return ARCLIGHT;
    }

    /** Runs immediately when already on the server thread, otherwise schedules on it. */
    public static void runOnServerThread(MinecraftServer server, Runnable action) {
        // Checking method_18854 first lets a caller already on the right thread have the action
        // run now and inline, not queued behind other work.
        if (server.method_18854()) {
            action.run();
        } else {
            server.execute(action);
        }
    }

    public static void runOnServerThread(class_3222 player, Runnable action) {
        runOnServerThread(player.field_13995, action);
    }

    private static boolean detectArclight() {
        String[] classNames = {
                "io.izzel.arclight.common.mod.server.ArclightServer",
                "io.izzel.arclight.common.mod.ArclightConstants",
                "io.izzel.arclight.fabric.mod.permission.ArclightFabricPermissible",
        };
        for (String className : classNames) {
            try {
                // Passing false for initialize only tests that the class is present, so no
                // Arclight static initializer runs here. The first name that is found ends the
                // loop, so later names are tried only when earlier ones are missing.
                Class.forName(className, false, ArclightCompat.class.getClassLoader());
                CyriLixMod.LOGGER.info("Arclight hybrid server detected; enabling compatibility mode");
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        return false;
    }
}
