// Stand-in for Minecraft's BlockStateProvider: picks a block state for a position.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    public abstract BlockState getState(RandomSource random, BlockPos pos);

    public static BlockStateProvider simple(Block block) { return simple(block.defaultBlockState()); }

    /** Always the given state. */
    public static BlockStateProvider simple(BlockState state) { return of(List.of(state)); }

    /** One of the given states, picked at random (the stand-in for a weighted provider). */
    public static BlockStateProvider of(List<BlockState> states) {
        return new BlockStateProvider() {
            @Override public BlockState getState(RandomSource random, BlockPos pos) {
                return states.get(random.nextInt(states.size()));
            }
        };
    }
}
