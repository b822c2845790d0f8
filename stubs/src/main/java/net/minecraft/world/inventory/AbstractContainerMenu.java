// Stand-in for Minecraft's AbstractContainerMenu: an open screen's server side, with its container id.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

    public abstract boolean stillValid(Player player);

    /** Shift-click on [index]: moves that slot's stack and returns what moved (EMPTY for nothing). */
    public abstract ItemStack quickMoveStack(Player player, int index);

    /** The screen closed. */
    public void removed(Player player) {}
}
