// Stand-in for Minecraft's CustomPayloadS2CPacket (class_2658): wraps a payload for the vanilla path.
package net.minecraft;

public record class_2658(class_8710 comp_1646) implements class_2596<Object> {
}
