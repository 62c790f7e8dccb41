// Stand-in for Fabric API's PacketSender: only passed to connection-event listeners, none of its members is used.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
