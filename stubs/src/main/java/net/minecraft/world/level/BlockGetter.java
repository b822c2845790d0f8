// Stand-in for Minecraft's BlockGetter: reads blocks, and steps a ray through them (clip).
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * Fixed at -64 with a height of 384 for every level here; in Minecraft both come from the
     * level's dimension type, so they differ between dimensions.
     */
    default int getMinBuildHeight() { return -64; }
    default int getHeight() { return 384; }
    default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    /** Walks the ray cell by cell; the first block (or fluid) shape it crosses is the hit, else a miss at the end. */
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        if (from.equals(to)) return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int ex = (int) Math.floor(to.x), ey = (int) Math.floor(to.y), ez = (int) Math.floor(to.z);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tmx = dx == 0 ? Double.MAX_VALUE : ((dx > 0 ? x + 1 - from.x : from.x - x) * tdx);
        double tmy = dy == 0 ? Double.MAX_VALUE : ((dy > 0 ? y + 1 - from.y : from.y - y) * tdy);
        double tmz = dz == 0 ? Double.MAX_VALUE : ((dz > 0 ? z + 1 - from.z : from.z - z) * tdz);
        // The walk gives up after 4096 cells and reports a miss, whereas Minecraft's ray walk has
        // no such cap and runs until it reaches the end cell.
        for (int steps = 0; steps < 4096; steps++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = clipCell(ctx, pos, from, to);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tmx < tmy && tmx < tmz) { if (tmx > 1) break; x += sx; tmx += tdx; }
            else if (tmy < tmz) { if (tmy > 1) break; y += sy; tmy += tdy; }
            else { if (tmz > 1) break; z += sz; tmz += tdz; }
        }
        Vec3 d = from.subtract(to);
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }

    private BlockHitResult clipCell(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = getBlockState(pos);
        List<AABB> boxes = new java.util.ArrayList<>(ctx.getBlockShape(state, this, pos).toAabbs());
        boxes.addAll(ctx.getFluidShape(getFluidState(pos), this, pos).toAabbs());
        BlockHitResult best = null;
        double bestT = Double.MAX_VALUE;
        for (AABB local : boxes) {
            AABB box = local.move(pos);
            double[] o = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
            double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
            double t0 = 0, t1 = 1;
            int axis = -1;
            boolean ok = true;
            for (int i = 0; i < 3 && ok; i++) {
                if (Math.abs(d[i]) < 1e-12) { ok = o[i] >= lo[i] && o[i] <= hi[i]; continue; }
                double ta = (lo[i] - o[i]) / d[i], tb = (hi[i] - o[i]) / d[i];
                double near = Math.min(ta, tb), far = Math.max(ta, tb);
                if (near > t0) { t0 = near; axis = i; }
                t1 = Math.min(t1, far);
                ok = t0 <= t1;
            }
            if (!ok || t0 >= bestT) continue;
            bestT = t0;
            Vec3 at = from.lerp(to, t0);
            boolean inside = axis < 0;
            Direction face = inside ? Direction.getNearest(-d[0], -d[1], -d[2])
                    : axis == 0 ? (d[0] > 0 ? Direction.WEST : Direction.EAST)
                    : axis == 1 ? (d[1] > 0 ? Direction.DOWN : Direction.UP)
                    : (d[2] > 0 ? Direction.NORTH : Direction.SOUTH);
            best = new BlockHitResult(at, face, pos, inside);
        }
        return best;
    }
}
