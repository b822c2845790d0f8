// Stand-in for Minecraft's PacketListener: whatever receives packets.
package net.minecraft.network.protocol;

public interface PacketListener {}
