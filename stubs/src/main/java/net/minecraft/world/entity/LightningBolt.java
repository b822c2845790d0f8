// Stand-in for Minecraft's LightningBolt: a lightning strike entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.BaseFireBlock;

public class LightningBolt extends Entity {
    private int life = 2;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setCause(ServerPlayer cause) { this.cause = cause; }

    public ServerPlayer getCause() { return cause; }

    /** On its first tick it sets fire where it struck and hurts what stands within 3 blocks; it is gone two ticks later. */
    @Override public void tick() {
        super.tick();
        if (life == 2 && !level().isClientSide) {
            BlockPos pos = blockPosition();
            if (BaseFireBlock.canBePlacedAt(level(), pos, Direction.UP))
                level().setBlockAndUpdate(pos, BaseFireBlock.getState(level(), pos));
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0), Entity::isAlive)) {
                e.hurt(damageSources().lightningBolt(), 5f);
                e.igniteForSeconds(8f);
            }
        }
        if (--life < 0) discard();
    }
}
