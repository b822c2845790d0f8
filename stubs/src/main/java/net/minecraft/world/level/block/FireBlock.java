// Stand-in for Minecraft's FireBlock: fire.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;

public class FireBlock extends BaseFireBlock {

    public FireBlock(BlockBehaviour.Properties p) { super(p); }

    /** Fire stays on a sturdy top face or next to something that burns. */
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        if (level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) return true;
        // Neighbours count as burnable here by their ignitedByLava property, unlike Minecraft,
        // which checks the fire block's flammability table.
        for (Direction d : Direction.values())
            if (level.getBlockState(pos.relative(d)).getBlock().properties().ignitedByLava) return true;
        return false;
    }
}
