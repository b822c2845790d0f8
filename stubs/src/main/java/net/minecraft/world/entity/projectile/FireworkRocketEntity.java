// Stand-in for Minecraft's FireworkRocketEntity: rises for its flight time, then explodes (removed).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile {
    private int life;
    private int lifetime;
    private ItemStack item = ItemStack.EMPTY;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) { super(type, level); }
    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.FIREWORK_ROCKET, level);
        setPos(x, y, z);
        item = stack.copy();
        Fireworks fw = stack.get(DataComponents.FIREWORKS);
        int flight = fw == null ? 1 : 1 + fw.flightDuration();
        lifetime = 10 * flight + random.nextInt(6) + random.nextInt(7);
        setDeltaMovement(random.triangle(0.0, 0.002297), 0.05, random.triangle(0.0, 0.002297));
    }

    public ItemStack getItem() { return item; }
    public int getLife() { return life; }
    public int getLifetime() { return lifetime; }

    @Override public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().multiply(1.15, 1.0, 1.15).add(0.0, 0.04, 0.0));
        move(MoverType.SELF, getDeltaMovement());
        if (++life > lifetime && !level().isClientSide) explode();
    }

    /**
     * Only signals and discards, unlike Minecraft's rocket, which also hurts nearby living
     * entities when its stack carries explosions.
     */
    private void explode() {
        level().broadcastEntityEvent(this, (byte) 17);
        discard();
    }
}
