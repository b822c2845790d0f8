// Stand-in for Minecraft's SaplingBlock: a sapling.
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Bone meal moves the sapling to stage 1, then grows a fixed hand-built tree of the given log and
 * leaves. Minecraft grows saplings through tree growers and world features, and also on random
 * ticks, which this class does not override.
 */
public class SaplingBlock extends Block implements BonemealableBlock {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(STAGE); }

    private final Block log;
    private final Block leaves;

    /** An oak sapling. */
    public SaplingBlock(BlockBehaviour.Properties p) { this(null, null, p); }

    /** A sapling that grows into a column of [log] under a crown of [leaves] (null: oak). */
    public SaplingBlock(Block log, Block leaves, BlockBehaviour.Properties p) { super(p); this.log = log; this.leaves = leaves; }

    /** Stage 0 goes to stage 1; stage 1 grows the tree. */
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) level.setBlock(pos, state.cycle(STAGE), UPDATE_INVISIBLE);
        else growTree(level, pos, random);
    }

    /** A trunk of 4 to 6 logs with leaves around its top two logs and above it; only into air (or this sapling). */
    protected boolean growTree(ServerLevel level, BlockPos pos, RandomSource random) {
        int height = 4 + random.nextInt(3);
        // Only the blocks above are checked for air. The log column starts at the sapling's own
        // position and replaces it, and leaves fill only air.
        for (int y = 1; y <= height; y++) if (!level.getBlockState(pos.above(y)).isAir()) return false;
        BlockState logState = (log != null ? log : Blocks.OAK_LOG).defaultBlockState();
        BlockState leafState = (leaves != null ? leaves : Blocks.OAK_LEAVES).defaultBlockState();
        for (int y = height - 2; y <= height; y++) {
            int r = y == height ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = pos.offset(dx, y, dz);
                if (level.getBlockState(p).isAir()) level.setBlock(p, leafState, UPDATE_ALL);
            }
        }
        for (int y = 0; y < height; y++) level.setBlock(pos.above(y), logState, UPDATE_ALL);
        return true;
    }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return true; }
    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return random.nextFloat() < 0.45f; }
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { advanceTree(level, pos, state, random); }
}
