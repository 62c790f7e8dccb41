/*
 * Forwards a permission query to the Fabric permissions API method Permissions.check(player, node,
 * fallbackLevel) through reflection, so this mod loads whether or not that library is present.
 * When the library is absent, or any reflective step fails, check returns false and fallbackLevel
 * has no effect.
 */
package dev.cyrilix.util;

import java.lang.reflect.Method;

import net.minecraft.class_3222;

final class FabricPermissionsBridge {
    private static final boolean AVAILABLE = detect();

    private FabricPermissionsBridge() {
    }

    private static boolean detect() {
        try {
            Class.forName("me.lucko.fabric.api.permissions.v0.Permissions", false,
                    FabricPermissionsBridge.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    static boolean check(class_3222 player, String node, int fallbackLevel) {
        if (!AVAILABLE) {
            return false;
        }
        try {
            Class<?> permissions = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
            Method method = permissions.getMethod("check", class_3222.class, String.class, int.class);
            // Permissions.check is invoked as a static method, so invoke gets null as its
            // receiver.
            return (Boolean) method.invoke(null, player, node, fallbackLevel);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
