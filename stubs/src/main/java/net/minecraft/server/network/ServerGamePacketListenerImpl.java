// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; what is sent to the player is kept in lists.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final MinecraftServer server;
    /** Every packet sent to the player, in order. */
    public final List<Packet<?>> sentPackets = new ArrayList<>();
    /** Every custom payload sent to the player, in order. */
    public final List<CustomPacketPayload> sentPayloads = new ArrayList<>();
    private Component disconnectReason;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    public void send(Packet<?> packet) { sentPackets.add(packet); }
    public void send(CustomPacketPayload payload) { sentPayloads.add(payload); }
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.absMoveTo(x, y, z, yRot, xRot);
    }
    public void disconnect(Component reason) {
        disconnectReason = reason;
        server.getPlayerList().remove(player);
    }
    public Component getDisconnectReason() { return disconnectReason; }
    public ServerPlayer getPlayer() { return player; }
}
