/*
 * Asks the Bukkit side of an Arclight server whether a class_3222 player holds a permission node.
 * Bukkit is reached only through reflection, so no Bukkit type is linked from this class. The
 * bridge is live only when ArclightCompat reports Arclight and a CraftPlayer class can be found;
 * otherwise check returns false.
 */
package dev.cyrilix.util;

import java.lang.reflect.Method;

import net.minecraft.class_3222;

/**
 * Optional Arclight mapped-permission bridge, isolated from Arclight's Bukkit classes.
 */
final class ArclightPermissionsBridge {
    /**
     * The && short-circuits, so the CraftPlayer lookup in detect runs only on an Arclight server.
     */
    private static final boolean AVAILABLE = ArclightCompat.isArclight() && detect();

    private ArclightPermissionsBridge() {
    }

    private static boolean detect() {
        try {
            Class.forName("org.bukkit.craftbukkit.entity.CraftPlayer", false,
                    ArclightPermissionsBridge.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    static boolean check(class_3222 player, String node) {
        // A null player, or a null or blank node, counts as not granted and never reaches Bukkit.
        if (!AVAILABLE || player == null || node == null || node.isBlank()) {
            return false;
        }
        try {
            // Looked up on the runtime class on each call, since getBukkitEntity is not visible on
            // the compile-time type.
            Method bukkitMethod = player.getClass().getMethod("getBukkitEntity");
            Object bukkitPlayer = bukkitMethod.invoke(player);
            if (bukkitPlayer == null) {
                return false;
            }
            Method permissionMethod = bukkitPlayer.getClass().getMethod("hasPermission", String.class);
            // Boolean.TRUE.equals turns a null or non-Boolean result into false, and the catch
            // below turns any reflection failure into false as well.
            return Boolean.TRUE.equals(permissionMethod.invoke(bukkitPlayer, node));
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
