// Stand-in for Minecraft's PrimedTnt: lit TNT that falls, counts down its fuse and explodes.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.TNT, level);
        setPos(x, y, z);
        this.owner = owner;
    }

    public int getFuse() { return fuse; }

    public void setFuse(int fuse) { this.fuse = fuse; }

    public LivingEntity getOwner() { return owner; }

    @Override public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
        // This only scales by 0.98, while the game's PrimedTnt also slows by 0.7 sideways and
        // bounces at half speed when on the ground.
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (--fuse <= 0) {
            discard();
            if (!level().isClientSide) level().explode(this, getX(), getY(0.0625), getZ(), 4f, Level.ExplosionInteraction.TNT);
        }
    }
}
