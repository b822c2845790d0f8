// Stand-in for Minecraft's Packet: a message sent over a connection (kept, not serialised, by the stand-in connection).
package net.minecraft.network.protocol;

public interface Packet<T extends PacketListener> {}
