// Stand-in for Minecraft's ProjectileUtil: rays through the block map and entity boxes.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** What the entity's motion this tick runs into: an entity box before the first block, else the block (or a miss). */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 v = projectile.getDeltaMovement();
        return getHitResult(projectile.position(), projectile, filter, v, projectile.level(), 0.3f, ClipContext.Block.COLLIDER);
    }
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter, ClipContext.Block mode) {
        return getHitResult(projectile.position(), projectile, filter, projectile.getDeltaMovement(), projectile.level(), 0.3f, mode);
    }

    /** What lies along the entity's view within range: an entity box before the first block, else the block (or a miss). */
    public static HitResult getHitResultOnViewVector(Entity entity, Predicate<Entity> filter, double range) {
        Vec3 delta = entity.getViewVector(0f).scale(range);
        return getHitResult(entity.getEyePosition(), entity, filter, delta, entity.level(), 0f, ClipContext.Block.COLLIDER);
    }

    private static HitResult getHitResult(Vec3 from, Entity entity, Predicate<Entity> filter, Vec3 delta, Level level, float margin, ClipContext.Block mode) {
        Vec3 to = from.add(delta);
        HitResult block = level.clip(new ClipContext(from, to, mode, ClipContext.Fluid.NONE, entity));
        if (block.getType() != HitResult.Type.MISS) to = block.getLocation();
        EntityHitResult hit = getEntityHitResult(level, entity, from, to, entity.getBoundingBox().expandTowards(delta).inflate(1.0), filter, margin);
        return hit != null ? hit : block;
    }

    /** The nearest entity (by the filter) whose box, grown by its pick radius, the segment crosses; may start inside it. */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr;
        Entity found = null;
        Vec3 where = null;
        for (Entity e : shooter.level().getEntities(shooter, area, filter)) {
            AABB box = e.getBoundingBox().inflate(e.getPickRadius());
            Optional<Vec3> clip = box.contains(from) ? Optional.of(from) : box.clip(from, to);
            if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < best || d == 0.0 && best == 0.0) { found = e; where = clip.get(); best = d; }
            }
        }
        return found == null ? null : new EntityHitResult(found, where);
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        return getEntityHitResult(level, projectile, from, to, area, filter, 0.3f);
    }
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 where = null;
        for (Entity e : level.getEntities(projectile, area, filter)) {
            Optional<Vec3> clip = e.getBoundingBox().inflate(margin).clip(from, to);
            if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < best) { found = e; where = clip.get(); best = d; }
            }
        }
        return found == null ? null : new EntityHitResult(found, where);
    }
}
