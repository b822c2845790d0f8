// Stand-in for Minecraft's LevelReader: block reads plus heights and loaded checks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);
    boolean hasChunkAt(BlockPos pos);

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default boolean isWaterAt(BlockPos pos) { return getFluidState(pos).getType().isSame(net.minecraft.world.level.material.Fluids.WATER); }
    /**
     * Fixed at 63 here; in Minecraft the level's generator decides it.
     */
    default int getSeaLevel() { return 63; }
    default boolean isClientSide() { return false; }
}
