/*
 * Answers permission questions for plushie commands and handling, reading levels and node names
 * from the current config on each call. Command checks compare the source's permission level.
 * Player checks try the vanilla level, then the Fabric bridge with the level as fallback, then the
 * Arclight bridge, and stop at the first that grants.
 */
package dev.cyrilix.util;

import dev.cyrilix.config.PlushiesConfig;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class PlushiePermissions {

    private PlushiePermissions() {
    }

    public static String managePermissionNode() {
        return PlushiesConfig.get().managePermissionNode;
    }

    public static boolean canUseAdminCommands(class_2168 source) {
        return source.method_9259(PlushiesConfig.get().commandPermissionLevel);
    }

    public static boolean canListSpecies(class_2168 source) {
        return source.method_9259(PlushiesConfig.get().listPermissionLevel);
    }

    public static boolean canUseOffsetCommands(class_2168 source) {
        return source.method_9259(PlushiesConfig.get().offsetCommandPermissionLevel);
    }

    public static boolean canManagePlushie(class_3222 player) {
        // A null player is denied rather than raising an error.
        if (player == null) {
            return false;
        }

        if (player.method_5687(PlushiesConfig.get().managePermissionLevel)) {
            return true;
        }

        if (FabricPermissionsBridge.check(player, managePermissionNode(), PlushiesConfig.get().managePermissionLevel)) {
            return true;
        }

        return ArclightPermissionsBridge.check(player, managePermissionNode());
    }

    public static String pickupAnyPermissionNode() {
        return PlushiesConfig.get().pickupAnyPermissionNode;
    }

    public static boolean canPickupAny(class_3222 player) {
        if (player == null) {
            return false;
        }

        if (player.method_5687(PlushiesConfig.get().pickupAnyPermissionLevel)) {
            return true;
        }

        if (FabricPermissionsBridge.check(player, pickupAnyPermissionNode(), PlushiesConfig.get().pickupAnyPermissionLevel)) {
            return true;
        }

        if (ArclightPermissionsBridge.check(player, pickupAnyPermissionNode())) {
            return true;
        }

        // Only when the bypass flag is on does the manage permission also grant pickup of any
        // plushie.
        return PlushiesConfig.get().adminPickupBypassOwnership && canManagePlushie(player);
    }
}
