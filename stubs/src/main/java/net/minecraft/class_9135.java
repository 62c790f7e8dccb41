// Stand-in for Minecraft's PacketCodecs (class_9135): a packet codec built from a persistent codec, sent as a length-prefixed JSON tree.
package net.minecraft;

import com.google.gson.Gson;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface class_9135 {
    static <T> class_9139<ByteBuf, T> method_56368(Codec<T> codec) {
        Gson gson = new Gson();
        return class_9139.method_56437((buf, value) -> {
            byte[] json = gson.toJson(codec.encode(value)).getBytes(StandardCharsets.UTF_8);
            buf.writeInt(json.length);
            buf.writeBytes(json);
        }, buf -> {
            byte[] json = new byte[buf.readInt()];
            buf.readBytes(json);
            return codec.decode(gson.fromJson(new String(json, StandardCharsets.UTF_8), Object.class));
        });
    }
}
