// Stand-in for Minecraft's LevelAccessor: block writes on top of reads.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean removeBlock(BlockPos pos, boolean moving);
    boolean destroyBlock(BlockPos pos, boolean drop, net.minecraft.world.entity.Entity breaker, int recursionLeft);
    default boolean destroyBlock(BlockPos pos, boolean drop, net.minecraft.world.entity.Entity breaker) { return destroyBlock(pos, drop, breaker, 512); }
    default boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null, 512); }
}
