// Stand-in for Minecraft's ChestBlock: a chest, single or half of a double.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block implements EntityBlock {
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(BlockStateProperties.HORIZONTAL_FACING, TYPE, BlockStateProperties.WATERLOGGED); }

    public ChestBlock(BlockBehaviour.Properties p) {
        super(p);
        // Minecraft's default also faces north; facing is left as the state definition gives it.
        registerDefaultState(defaultBlockState().setValue(TYPE, ChestType.SINGLE).setValue(BlockStateProperties.WATERLOGGED, false));
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    /** Where the other half of a double chest is: a left half's partner is clockwise of its facing. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }
}
