// Stand-in for Minecraft's TntBlock: TNT.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

/**
 * Primes TNT only through explode. Unlike Minecraft, this class sends no prime-fuse game event,
 * and no redstone, fire or player use lights it.
 */
public class TntBlock extends Block {

    public TntBlock(BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(BlockStateProperties.UNSTABLE, false)); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(BlockStateProperties.UNSTABLE); }

    /** Primes the TNT: a lit TNT entity appears where the block is (the caller removes the block). */
    public static void explode(Level level, BlockPos pos) {
        if (level.isClientSide) return;
        PrimedTnt tnt = new PrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, null);
        level.addFreshEntity(tnt);
        level.playSound(null, tnt.getX(), tnt.getY(), tnt.getZ(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1f, 1f);
    }
}
