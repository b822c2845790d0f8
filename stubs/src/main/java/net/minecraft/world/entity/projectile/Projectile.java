// Stand-in for Minecraft's Projectile: an entity with an owner that hits blocks and entities.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof net.minecraft.server.level.ServerLevel sl) cachedOwner = sl.getEntity(ownerUUID);
        return cachedOwner;
    }

    /** Sends the projectile along (x, y, z) at the given speed, spread by inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize().add(
                random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy)).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Mth.atan2(v.x, v.z) * 180.0 / Math.PI));
        setXRot((float) (Mth.atan2(v.y, v.horizontalDistance()) * 180.0 / Math.PI));
        yRotO = getYRot();
        xRotO = getXRot();
    }
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float f = -Mth.sin(yRot * ((float) Math.PI / 180f)) * Mth.cos(xRot * ((float) Math.PI / 180f));
        float f1 = -Mth.sin((xRot + roll) * ((float) Math.PI / 180f));
        float f2 = Mth.cos(yRot * ((float) Math.PI / 180f)) * Mth.cos(xRot * ((float) Math.PI / 180f));
        shoot(f, f1, f2, velocity, inaccuracy);
        Vec3 sv = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(sv.x, shooter.onGround() ? 0.0 : sv.y, sv.z));
    }

    protected boolean canHitEntity(Entity target) {
        if (!target.canBeHitByProjectile()) return false;
        Entity owner = getOwner();
        return owner == null || leftOwner || !owner.isPassengerOfSameVehicle(target) && owner != target;
    }
    protected void checkLeftOwner() {
        Entity owner = getOwner();
        if (owner == null || !getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0).intersects(owner.getBoundingBox())) leftOwner = true;
    }

    /** Dispatches a hit to onHitEntity or onHitBlock. */
    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }
    protected void onHitEntity(EntityHitResult result) {}
    /**
     * Empty, unlike Minecraft, where the struck block's state gets onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) {}
    /**
     * Never deflects, unlike Minecraft, which checks the struck entity's or block's deflection and
     * may bounce the projectile instead of calling onHit.
     */
    protected void hitTargetOrDeflect(HitResult result) { onHit(result); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.putBoolean("LeftOwner", leftOwner);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) { ownerUUID = tag.getUUID("Owner"); cachedOwner = null; }
        leftOwner = tag.getBoolean("LeftOwner");
    }
}
