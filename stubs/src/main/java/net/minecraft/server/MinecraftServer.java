// Stand-in for Minecraft's MinecraftServer: one overworld, its players, and a task queue on the server thread.
package net.minecraft.server;

import java.util.HashMap;

import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_4093;

public abstract class MinecraftServer extends class_4093<Runnable> {
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();

    /** Stand-in only: the overworld has a flat solid floor up to floorY. */
    protected MinecraftServer(int floorY) {
        this.overworld = new class_3218(this, floorY, new class_26(new HashMap<>()));
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }
}
