// Stand-in for Minecraft's PathNavigation: walks a mob straight toward a spot or an entity (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * This always succeeds in this stub, while the game's PathNavigation returns false when it
     * finds no path.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        return true;
    }
    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        target = entity.position();
        speedModifier = speed;
        return true;
    }
    public void stop() {
        target = null;
        targetEntity = null;
        mob.setSpeed(0f);
    }
    public boolean isDone() { return target == null; }
    public boolean isInProgress() { return target != null; }
    public Vec3 getTargetPos() { return target; }
    public void setSpeedModifier(double speed) { speedModifier = speed; }

    /** Turns the mob toward the target and sets it walking, until it is within half a block. */
    public void tick() {
        if (target == null) return;
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) { stop(); return; }
            target = targetEntity.position();
        }
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        if (dx * dx + dz * dz < 0.25) { stop(); return; }
        mob.setYRot((float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90f);
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        if (mob.horizontalCollision && mob.onGround()) mob.setJumping(true);
    }
}
