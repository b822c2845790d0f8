// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public static int getSelectionSize() { return 9; }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }
    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public boolean isEmpty() {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty()) return false;
        return true;
    }
    private NonNullList<ItemStack> listFor(int[] slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot[0] < l.size()) return l;
            slot[0] -= l.size();
        }
        return null;
    }
    /**
     * In this stub a negative slot gives EMPTY here, and setItem ignores it, while the game's
     * Inventory passes it straight to the first list, which throws.
     */
    @Override public ItemStack getItem(int slot) {
        int[] s = {slot};
        NonNullList<ItemStack> l = slot < 0 ? null : listFor(s);
        return l == null ? ItemStack.EMPTY : l.get(s[0]);
    }
    @Override public void setItem(int slot, ItemStack stack) {
        int[] s = {slot};
        NonNullList<ItemStack> l = slot < 0 ? null : listFor(s);
        if (l != null) l.set(s[0], stack);
    }
    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack s = getItem(slot);
        if (s.isEmpty()) return ItemStack.EMPTY;
        ItemStack out = s.split(count);
        if (s.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }
    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) if (l.get(i) == stack) { l.set(i, ItemStack.EMPTY); return; }
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return s;
    }
    @Override public void clearContent() { for (NonNullList<ItemStack> l : compartments) l.clear(); }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
        if (hasRemainingSpaceForItem(offhand.get(0), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }
    private boolean hasRemainingSpaceForItem(ItemStack in, ItemStack stack) {
        return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.isStackable() && in.getCount() < in.getMaxStackSize();
    }
    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        return -1;
    }

    /** Adds as much of the stack as fits (same stacks first, then empty slots); the stack shrinks by what went in.
     *  True if any went in (a creative player's full inventory swallows the stack). */
    public boolean add(ItemStack stack) { return add(-1, stack); }
    /**
     * In this stub a given slot must be empty, and it then takes the whole stack, while the game's
     * Inventory can also add to a matching stack in that slot.
     */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot >= 0) {
            if (!getItem(slot).isEmpty()) return false;
            setItem(slot, stack.copyAndClear());
            return true;
        }
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            int target = getSlotWithRemainingSpace(stack);
            if (target >= 0) {
                ItemStack in = getItem(target);
                int move = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                in.grow(move);
                stack.shrink(move);
                continue;
            }
            int free = getFreeSlot();
            if (free < 0) break;
            int move = Math.min(stack.getCount(), stack.getMaxStackSize());
            items.set(free, stack.split(move));
        }
        if (stack.getCount() == before && player.hasInfiniteMaterials()) { stack.setCount(0); return true; }
        return stack.getCount() < before;
    }
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public boolean contains(ItemStack stack) {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }
    public boolean contains(TagKey<Item> tag) {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty() && s.is(tag)) return true;
        return false;
    }
    public ItemStack getArmor(int i) { return armor.get(i); }
    public void dropAll() {
        for (List<ItemStack> l : compartments)
            for (int i = 0; i < l.size(); i++) if (!l.get(i).isEmpty()) { player.drop(l.get(i), true); l.set(i, ItemStack.EMPTY); }
    }
    /**
     * This stub ticks only the 36 main slots, while the game's Inventory ticks the stacks in all
     * three lists, armour and off hand included.
     */
    public void tick() {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) items.get(i).getItem().inventoryTick(items.get(i), player.level(), player, i, selected == i);
    }
}
