// Stand-in for Minecraft's SnowLayerBlock: snow layers, 1 to 8.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SnowLayerBlock extends Block {
    public static final IntegerProperty LAYERS = BlockStateProperties.LAYERS;

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(LAYERS); }

    public SnowLayerBlock(BlockBehaviour.Properties p) { super(p); }

    /** Only a single layer is replaceable. */
    @Override protected boolean canBeReplaced(BlockState state) { return state.getValue(LAYERS) == 1; }

    /** Snow lies on a sturdy top face (not on ice or barriers), or on a full stack of snow. */
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        if (below.is(Blocks.ICE) || below.is(Blocks.PACKED_ICE) || below.is(Blocks.BARRIER)) return false;
        if (below.is(this)) return below.getValue(LAYERS) == 8;
        return below.isFaceSturdy(level, pos.below(), Direction.UP);
    }

    /** Each layer above the first is two sixteenths of collision. */
    @Override protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        int layers = state.getValue(LAYERS);
        return layers == 1 ? Shapes.empty() : box(0, 0, 0, 16, (layers - 1) * 2, 16);
    }
}
