// Stand-in for Minecraft's ThrowableProjectile: flies with gravity and drag, hitting what its path meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ(), level);
        setOwner(shooter);
    }

    @Override protected double getDefaultGravity() { return 0.03; }

    @Override public void tick() {
        super.tick();
        checkLeftOwner();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) hitTargetOrDeflect(hit);
        if (isRemoved()) return;
        Vec3 v = getDeltaMovement();
        // Rotation is never turned toward the motion here, unlike Minecraft's tick, which calls
        // updateRotation.
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        double drag = isInWater() ? 0.8 : 0.99;
        setDeltaMovement(v.scale(drag));
        applyGravity();
    }
}
