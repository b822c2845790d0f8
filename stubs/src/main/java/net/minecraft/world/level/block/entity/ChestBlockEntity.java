// Stand-in for Minecraft's ChestBlockEntity: a chest's 27 slots, kept and saved.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plain slot storage. Unlike Minecraft's chest, it has no loot table and no tracking of open
 * viewers.
 */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }

    @Override public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override public ItemStack getItem(int slot) { return items[slot]; }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack out = items[slot].split(count);
        if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
        return out;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack out = items[slot];
        items[slot] = ItemStack.EMPTY;
        return out;
    }

    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /**
     * Always true, whereas Minecraft checks that the player is close enough and the chest is not
     * removed.
     */
    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }

    /** Each filled slot as {Slot, id, count}. */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putByte("Slot", (byte) i);
            // Only the id and the count are saved, so item components such as names or
            // enchantments are lost. Minecraft saves them.
            entry.putString("id", BuiltInRegistries.ITEM.getKey(items[i].getItem()).toString());
            entry.putInt("count", items[i].getCount());
            list.add(entry);
        }
        tag.put("Items", list);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        clearContent();
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            items[entry.getByte("Slot") & 255] = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getString("id"))), entry.getInt("count"));
        }
    }
}
