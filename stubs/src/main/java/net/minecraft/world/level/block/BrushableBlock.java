// Stand-in for Minecraft's BrushableBlock: suspicious sand or gravel.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;

public class BrushableBlock extends Block implements EntityBlock {
    protected final Block turnsInto;

    public Block getTurnsInto() { return turnsInto; }

    /**
     * Unlike Minecraft's, this constructor takes no brush sounds.
     */
    public BrushableBlock(Block turnsInto, BlockBehaviour.Properties p) { super(p); this.turnsInto = turnsInto; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(BlockStateProperties.DUSTED); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BrushableBlockEntity(pos, state);
    }
}
