// Stand-in for Minecraft's GrassBlock: a grass block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class GrassBlock extends Block implements BonemealableBlock {
    public static final BooleanProperty SNOWY = BlockStateProperties.SNOWY;

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(SNOWY); }

    public GrassBlock(BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(SNOWY, false)); }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return level.getBlockState(pos.above()).isAir(); }
    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    /** Short grass sprouts on the air above this and nearby grass blocks. */
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Minecraft makes 128 random-walk tries and may place flowers; here 16 tries near the spot
        // above place only short grass.
        for (int i = 0; i < 16; i++) {
            BlockPos p = i == 0 ? pos.above() : pos.offset(random.nextInt(7) - 3, 1 + random.nextInt(3) - 1, random.nextInt(7) - 3);
            if (level.getBlockState(p).isAir() && level.getBlockState(p.below()).is(this)) level.setBlock(p, Blocks.SHORT_GRASS.defaultBlockState(), UPDATE_ALL);
        }
    }
}
