// Stand-in for Fabric API's ServerPlayNetworking: "sends" a payload by encoding it with its registered
// server-to-client codec and queueing its decoding and the client's receiver on the player's stand-in client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    /**
     * True only when the player is connected to a client and a receiver is registered for the id.
     */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return player.field_13987.client() != null && ClientPlayNetworking.getReceiver(id) != null;
    }

    /**
     * Throws IllegalArgumentException when the payload's type is not registered. Without a connected
     * client, or without a receiver when the queued task runs, the payload is dropped.
     */
    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        class_8710.class_9154<? extends class_8710> id = payload.method_56479();
        class_9139<? super class_9129, class_8710> codec =
                (class_9139<? super class_9129, class_8710>) PayloadTypeRegistry.playS2C().get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id.comp_2242() + " is not registered for play S2C");
        }
        class_9129 out = new class_9129();
        codec.encode(out, payload);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);

        class_310 client = player.field_13987.client();
        if (client == null) {
            return;
        }
        client.queue(() -> {
            class_9129 in = new class_9129();
            in.writeBytes(bytes);
            class_8710 received = codec.decode(in);
            ClientPlayNetworking.PlayPayloadHandler<class_8710> receiver =
                    (ClientPlayNetworking.PlayPayloadHandler<class_8710>) ClientPlayNetworking.getReceiver(id);
            if (receiver != null) {
                receiver.receive(received, () -> client);
            }
        });
    }

    private ServerPlayNetworking() {
    }
}
