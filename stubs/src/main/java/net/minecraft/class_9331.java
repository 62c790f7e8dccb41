// Stand-in for Minecraft's ComponentType (class_9331) and its Builder (class_9332): a component key with its codecs.
package net.minecraft;

import com.mojang.serialization.Codec;

public interface class_9331<T> {
    static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    /** Stand-in only: the persistent codec, or null. */
    Codec<T> codec();

    class class_9332<T> {
        private Codec<T> codec;

        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            return this;
        }

        public class_9331<T> method_57880() {
            Codec<T> built = codec;
            return () -> built;
        }
    }
}
