// Stand-in for Minecraft's BrushableBlockEntity: the item buried in suspicious sand or gravel.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BrushableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BrushableBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;

    public BrushableBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    /** Brushing done: the buried item pops out above and the block turns into its plain form. */
    public void brushingCompleted(Player player) {
        if (level == null || level.isClientSide) return;
        if (!item.isEmpty()) {
            level.addFreshEntity(new ItemEntity(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1.1, worldPosition.getZ() + 0.5, item.split(item.getCount())));
            item = ItemStack.EMPTY;
        }
        BlockState state = level.getBlockState(worldPosition);
        if (state.getBlock() instanceof BrushableBlock brushable) level.setBlock(worldPosition, brushable.getTurnsInto().defaultBlockState(), Block.UPDATE_ALL);
    }
}
