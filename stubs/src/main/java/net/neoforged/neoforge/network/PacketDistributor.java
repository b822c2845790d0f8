// Stand-in for NeoForge's PacketDistributor: each payload is encoded and decoded with its codec, then handed to the handler registered for its type.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * The player the one stand-in client is logged in as (set by the host): payloads the client sends come from it,
     * and only payloads sent to it reach the client's handlers. While null, every client-bound payload reaches them.
     */
    public static ServerPlayer connected;

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (connected == null) throw new IllegalStateException("No player is connected to send " + payload.type());
        deliver(PayloadRegistrar.TO_SERVER, payload, connected);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_SERVER, p, connected);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (connected != null && connected != player) return;
        deliver(PayloadRegistrar.TO_CLIENT, payload, player);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_CLIENT, p, player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(
            Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> table, CustomPacketPayload payload, Player player) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) table.get(payload.type());
        if (reg == null) throw new IllegalStateException("Payload " + payload.type() + " is not registered for this direction");
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        reg.codec().encode(buf, (T) payload);
        T received = reg.codec().decode(buf);
        reg.handler().handle(received, () -> player);
    }
}
