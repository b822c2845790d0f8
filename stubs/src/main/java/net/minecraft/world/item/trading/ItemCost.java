// Stand-in for Minecraft's ItemCost: so many of one item, the price of a trade.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemCost(Item item, int count) {
    public ItemCost(ItemLike item, int count) { this(item.asItem(), count); }

    public ItemStack itemStack() { return new ItemStack(item, count); }

    /** True when [stack] is this item (the count is checked by the offer). */
    public boolean test(ItemStack stack) { return !stack.isEmpty() && stack.getItem() == item; }
}
