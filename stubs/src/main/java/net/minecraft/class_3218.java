// Stand-in for Minecraft's ServerWorld (class_3218): the server's world, its players and its persistent state storage.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;
    private final List<class_3222> players = new ArrayList<>();

    public class_3218(MinecraftServer server, int floorY, class_26 persistentStateManager) {
        super(false, floorY);
        this.server = server;
        this.persistentStateManager = persistentStateManager;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** Every player in this world starts tracking a new entity, as the entity tracker would. */
    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) {
            return false;
        }
        for (class_3222 player : List.copyOf(players)) {
            if (player != entity) {
                startTracking(entity, player);
            }
        }
        return true;
    }

    /** Stand-in only: a player enters this world and starts tracking what is already there. */
    public void addPlayer(class_3222 player) {
        players.add(player);
        super.method_8649(player);
        for (class_1297 entity : entities()) {
            if (entity != player) {
                startTracking(entity, player);
            }
        }
    }

    /** A connected client gets a copy under the same id, as from the spawn packet; then START_TRACKING fires. */
    private static void startTracking(class_1297 entity, class_3222 player) {
        class_310 client = player.field_13987.client();
        class_1297 copy = client == null ? null : entity.getType().method_5883(client.field_1687);
        if (copy != null) {
            copy.setId(entity.method_5628());
            copy.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321());
            copy.method_36456(entity.getYaw());
            client.field_1687.method_8649(copy);
        }
        EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, player);
    }

    /** Stand-in only: the players in this world. */
    public List<class_3222> players() {
        return players;
    }
}
