// Stand-in for Minecraft's Container: a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();
    boolean isEmpty();
    ItemStack getItem(int slot);
    ItemStack removeItem(int slot, int count);
    ItemStack removeItemNoUpdate(int slot);
    void setItem(int slot, ItemStack stack);
    void clearContent();

    default void setChanged() {}
    /**
     * Always true in this stub; Minecraft's Container declares stillValid abstract, so each
     * container decides who may use it.
     */
    default boolean stillValid(Player player) { return true; }
    default int getMaxStackSize() { return 99; }
    default void startOpen(Player player) {}
    default void stopOpen(Player player) {}
    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    default int countItem(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }
}
