// Stand-in for Minecraft's MerchantMenu: two payment slots and a result slot over a Merchant's offers.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    public static final int PAYMENT1_SLOT = 0, PAYMENT2_SLOT = 1, RESULT_SLOT = 2;

    private final Merchant trader;
    private final Inventory inventory;
    private final ItemStack[] payment = {ItemStack.EMPTY, ItemStack.EMPTY};
    private int selection;

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(containerId);
        this.trader = trader;
        this.inventory = inventory;
    }

    public MerchantOffers getOffers() { return trader.getOffers(); }

    public void setSelectionHint(int selection) { this.selection = selection; }

    @Override public boolean stillValid(Player player) { return trader.getTradingPlayer() == player; }

    /** Host helper: what sits in a payment slot (0 or 1). */
    public ItemStack getPayment(int slot) { return payment[slot]; }

    /** What the result slot shows: the selected offer's result when the payments cover it. */
    public ItemStack getResult() {
        MerchantOffer offer = activeOffer();
        return offer == null ? ItemStack.EMPTY : offer.assemble();
    }

    private MerchantOffer activeOffer() {
        MerchantOffers offers = getOffers();
        if (selection < 0 || selection >= offers.size()) return null;
        MerchantOffer offer = offers.get(selection);
        return !offer.isOutOfStock() && offer.satisfiedBy(payment[0], payment[1]) ? offer : null;
    }

    /** Clicking an offer: payments go back to the inventory, then that offer's costs move in from the inventory. */
    public void tryMoveItems(int selection) {
        this.selection = selection;
        returnPayments();
        MerchantOffers offers = getOffers();
        if (selection < 0 || selection >= offers.size()) return;
        MerchantOffer offer = offers.get(selection);
        payment[0] = takeFromInventory(offer.getCostA());
        payment[1] = takeFromInventory(offer.getCostB());
    }

    private ItemStack takeFromInventory(ItemStack cost) {
        if (cost.isEmpty()) return ItemStack.EMPTY;
        ItemStack taken = ItemStack.EMPTY;
        for (int i = 0; i < inventory.getContainerSize() && taken.getCount() < cost.getCount(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.isEmpty() || stack.getItem() != cost.getItem()) continue;
            int n = Math.min(stack.getCount(), cost.getCount() - taken.getCount());
            if (taken.isEmpty()) taken = stack.copyWithCount(n);
            else taken.grow(n);
            stack.shrink(n);
        }
        return taken;
    }

    private void returnPayments() {
        for (int i = 0; i < payment.length; i++) {
            if (!payment[i].isEmpty()) inventory.add(payment[i]);
            payment[i] = ItemStack.EMPTY;
        }
    }

    /** Shift-clicking the result slot trades once: the result goes to the inventory, the costs are taken, the merchant is told. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        if (index != RESULT_SLOT) return ItemStack.EMPTY;
        MerchantOffer offer = activeOffer();
        if (offer == null) return ItemStack.EMPTY;
        ItemStack result = offer.assemble();
        ItemStack moved = result.copy();
        inventory.add(result);
        if (offer.take(payment[0], payment[1])) trader.notifyTrade(offer);
        return moved;
    }

    @Override public void removed(Player player) {
        returnPayments();
        trader.setTradingPlayer(null);
    }
}
