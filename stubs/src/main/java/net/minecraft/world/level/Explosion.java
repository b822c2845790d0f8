// Stand-in for Minecraft's Explosion: breaks blocks within its radius and hurts and pushes entities near it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, BlockInteraction blockInteraction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.blockInteraction = blockInteraction;
    }

    public Vec3 center() { return new Vec3(x, y, z); }
    public float radius() { return radius; }
    public Entity getDirectSourceEntity() { return source; }
    public List<BlockPos> getToBlow() { return toBlow; }
    public BlockInteraction getBlockInteraction() { return blockInteraction; }

    /** Picks blocks inside the sphere whose resistance the blast beats, and hurts entities within twice the radius. */
    public void explode() {
        // Blocks are picked by distance alone, so nothing shields what lies behind it, and
        // TRIGGER_BLOCK breaks them too; Minecraft casts rays that blocks weaken and leaves blocks
        // standing for TRIGGER_BLOCK.
        if (blockInteraction != BlockInteraction.KEEP) {
            int r = (int) Math.ceil(radius);
            BlockPos c = BlockPos.containing(x, y, z);
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
                BlockState s = level.getBlockState(p);
                double d = Math.sqrt(p.distToCenterSqr(x, y, z));
                if (s.isAir() || d > radius) continue;
                float power = radius * (1f - (float) (d / radius)) * 1.3f;
                if (s.getBlock().defaultDestroyTime() >= 0f && (s.getBlock().getExplosionResistance() + 0.3f) * 0.3f < power) toBlow.add(p.immutable());
            }
        }
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        for (Entity e : level.getEntities(source, box, e -> true)) {
            double dist = Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            // Unlike Minecraft, damage is not scaled by how much of the entity the blast can see.
            e.hurt(level.damageSources().explosion(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            Vec3 push = new Vec3(e.getX() - x, e.getEyeY() - y, e.getZ() - z).normalize().scale(impact);
            e.setDeltaMovement(e.getDeltaMovement().add(push));
        }
    }

    /** Breaks the picked blocks (dropping their items unless it is KEEP). */
    public void finalizeExplosion(boolean particles) {
        for (BlockPos p : toBlow) level.destroyBlock(p, blockInteraction != BlockInteraction.DESTROY_WITH_DECAY || level.random.nextFloat() < 1f / radius, source, 512);
    }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK }
}
