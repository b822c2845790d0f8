// Stand-in for Minecraft's SimpleContainer: a container backed by a list of stacks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        items = new ArrayList<>();
        for (int i = 0; i < size; i++) items.add(ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack s = getItem(slot);
        return s.isEmpty() ? ItemStack.EMPTY : s.split(count);
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        items.set(slot, ItemStack.EMPTY);
        return s;
    }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); }
    /**
     * Fills slots in index order in one pass and shrinks the caller's stack; Minecraft's version
     * tops up matching stacks before empty slots and works on a copy.
     */
    public ItemStack addItem(ItemStack stack) {
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (s.isEmpty()) { items.set(i, stack.copy()); stack.setCount(0); }
            else if (ItemStack.isSameItemSameComponents(s, stack)) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(move); stack.shrink(move);
            }
        }
        return stack;
    }
}
