// Stand-in for Minecraft's EyeOfEnder: flies toward a signalled spot, rising, and drops after 80 ticks.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EyeOfEnder extends Entity {
    private double tx, ty, tz;
    private int life;
    private boolean surviveAfterDeath;
    private ItemStack item = ItemStack.EMPTY;

    public EyeOfEnder(EntityType<? extends EyeOfEnder> type, Level level) { super(type, level); }
    public EyeOfEnder(Level level, double x, double y, double z) {
        this(EntityType.EYE_OF_ENDER, level);
        setPos(x, y, z);
    }

    public void setItem(ItemStack stack) { item = stack.copyWithCount(1); }
    public ItemStack getItem() { return item.isEmpty() ? new ItemStack(Items.ENDER_EYE) : item; }

    /** Aims at a spot: no more than 12 blocks away horizontally, a little above the eye. */
    public void signalTo(BlockPos pos) {
        double dx = pos.getX() - getX(), dz = pos.getZ() - getZ(), d = Math.sqrt(dx * dx + dz * dz);
        if (d > 12.0) {
            tx = getX() + dx / d * 12.0;
            tz = getZ() + dz / d * 12.0;
            ty = getY() + 8.0;
        } else {
            tx = pos.getX();
            ty = pos.getY();
            tz = pos.getZ();
        }
        life = 0;
        surviveAfterDeath = random.nextInt(5) > 0;
    }
    public Vec3 getTarget() { return new Vec3(tx, ty, tz); }

    @Override public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();
        double nx = getX() + v.x, ny = getY() + v.y, nz = getZ() + v.z;
        if (!level().isClientSide) {
            double dx = tx - nx, dz = tz - nz, h = Math.sqrt(dx * dx + dz * dz);
            float angle = (float) Math.atan2(dz, dx);
            double speed = v.horizontalDistance() + (Math.min(h, 0.8) * 0.4 - v.horizontalDistance()) * 0.0025;
            double vy = v.y;
            if (h < 1.0) { speed *= 0.8; vy *= 0.8; }
            vy = vy + ((ny < ty ? 1 : -1) - vy) * 0.015;
            setDeltaMovement(Math.cos(angle) * speed, vy, Math.sin(angle) * speed);
        }
        setPos(nx, ny, nz);
        // The eye is removed with no death sound or breaking effect, unlike Minecraft, which plays
        // both, the effect only when the eye does not survive.
        if (!level().isClientSide && ++life > 80) {
            discard();
            if (surviveAfterDeath) level().addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level(), getX(), getY(), getZ(), getItem()));
        }
    }
}
