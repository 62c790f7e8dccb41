// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the stand-in server with a permission level and a connection.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }

    @Override
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    /** Stand-in only: the operator level (0 to 4). */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }
}
