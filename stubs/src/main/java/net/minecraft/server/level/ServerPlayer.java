// Stand-in for Minecraft's ServerPlayer: a player on the server; messages shown to it are kept in lists, packets on its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundMerchantOffersPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;
    /** Chat messages shown to the player (sendSystemMessage, displayClientMessage without the action bar). */
    public final List<Component> chatMessages = new ArrayList<>();
    /** Action-bar messages shown to the player (displayClientMessage(..., true)). */
    public final List<Component> overlayMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, level.getSharedSpawnPos(), 0f, profile);
        this.server = server;
        // Unlike Minecraft, which attaches the connection when the player joins, the stub makes
        // one here, and that listener's constructor stores itself into connection.
        new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    // ---- game mode ----
    /** Changes game mode and the abilities that go with it, as the game does. */
    public boolean setGameMode(GameType mode) { return gameMode.changeGameModeForPlayer(mode); }
    @Override public boolean isCreative() { return gameMode != null && gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode != null && gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    // ---- messages ----
    @Override public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? overlayMessages : chatMessages).add(message);
    }
    @Override public void sendSystemMessage(Component message) { chatMessages.add(message); }
    public void sendSystemMessage(Component message, boolean overlay) { displayClientMessage(message, overlay); }

    // ---- menus ----
    @Override public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // Minecraft also closes any open menu first and sends the open-screen packet, but this
        // stub only swaps containerMenu.
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        connection.send(new ClientboundMerchantOffersPacket(containerId, offers, level, xp, showProgress, canRestock));
    }
    /**
     * The stub sets the menu to null, whereas Minecraft sends a close packet and falls back to the
     * player's inventory menu.
     */
    @Override public void closeContainer() { containerMenu = null; }

    // ---- moving ----
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        if (level != level()) {
            level().removePlayerImmediately(this, Entity.RemovalReason.CHANGED_DIMENSION);
            revive();
            setLevel(level);
            level.addDuringTeleport(this);
        }
        connection.teleport(x, y, z, yRot, xRot);
    }
    @Override public void teleportTo(double x, double y, double z) { connection.teleport(x, y, z, getYRot(), getXRot()); }
    private void revive() { unsetRemoved(); }

    @Override public String toString() { return "ServerPlayer['" + getGameProfile().getName() + "'/" + getId() + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]"; }
}
