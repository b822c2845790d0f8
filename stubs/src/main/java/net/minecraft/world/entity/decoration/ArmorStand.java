// Stand-in for Minecraft's ArmorStand: a standing, living decoration that takes hits its own way.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean noBasePlate;
    public long lastHit;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }

    public ArmorStand(Level level, double x, double y, double z) {
        this(EntityType.ARMOR_STAND, level);
        setPos(x, y, z);
    }

    /** Takes hits its own way, posting no incoming-damage event: a second hit within 5 ticks breaks it. */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isInvulnerableTo(source)) return false;
        long time = level().getGameTime();
        if (time - lastHit > 5) { level().broadcastEntityEvent(this, (byte) 32); lastHit = time; }
        else discard();
        return true;
    }

    public boolean showBasePlate() { return !noBasePlate; }

    public void setNoBasePlate(boolean noBasePlate) { this.noBasePlate = noBasePlate; }
}
