// Stand-in for Minecraft's ClientboundMerchantOffersPacket: the offers an open merchant screen shows.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketListener;
import net.minecraft.world.item.trading.MerchantOffers;

public class ClientboundMerchantOffersPacket implements Packet<PacketListener> {
    private final int containerId;
    private final MerchantOffers offers;
    private final int villagerLevel;
    private final int villagerXp;
    private final boolean showProgress;
    private final boolean canRestock;

    public ClientboundMerchantOffersPacket(int containerId, MerchantOffers offers, int villagerLevel, int villagerXp, boolean showProgress, boolean canRestock) {
        this.containerId = containerId;
        this.offers = offers.copy();
        this.villagerLevel = villagerLevel;
        this.villagerXp = villagerXp;
        this.showProgress = showProgress;
        this.canRestock = canRestock;
    }

    public int getContainerId() { return containerId; }
    public MerchantOffers getOffers() { return offers; }
    public int getVillagerLevel() { return villagerLevel; }
    public int getVillagerXp() { return villagerXp; }
    public boolean showProgress() { return showProgress; }
    public boolean canRestock() { return canRestock; }
}
