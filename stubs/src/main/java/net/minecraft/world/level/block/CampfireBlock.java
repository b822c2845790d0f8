// Stand-in for Minecraft's CampfireBlock: a campfire that is lit or not.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CampfireBlock extends Block {
    public static final net.minecraft.world.level.block.state.properties.BooleanProperty LIT = BlockStateProperties.LIT;

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(LIT, BlockStateProperties.SIGNAL_FIRE, BlockStateProperties.WATERLOGGED, BlockStateProperties.HORIZONTAL_FACING); }

    public CampfireBlock(BlockBehaviour.Properties p) {
        super(p);
        // Minecraft's default is also lit and facing north; those two are left unset here.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.SIGNAL_FIRE, false).setValue(BlockStateProperties.WATERLOGGED, false));
    }
}
