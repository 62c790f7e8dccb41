// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection, to the stand-in client or to none.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    public class_3222 field_14140;
    private class_310 client;
    private boolean open = true;
    private final List<class_2596<?>> sentPackets = new ArrayList<>();

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public boolean method_48106() {
        return open;
    }

    public void method_14364(class_2596<?> packet) {
        sentPackets.add(packet);
    }

    /** Stand-in only: the vanilla packets sent on this connection. */
    public List<class_2596<?>> sentPackets() {
        return sentPackets;
    }

    /** Stand-in only: the client at the other end, or null for a client without the mod's receivers. */
    public class_310 client() {
        return client;
    }

    /** Stand-in only. */
    public void connect(class_310 client) {
        this.client = client;
    }

    /** Stand-in only. */
    public void close() {
        open = false;
    }
}
