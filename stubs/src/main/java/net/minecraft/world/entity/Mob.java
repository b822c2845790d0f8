// Stand-in for Minecraft's Mob: a living entity with navigation, a target and no-AI/persistence flags.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected PathNavigation navigation;
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = createNavigation(level);
        getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED).setBaseValue(0.25);
    }

    /** As the game does for mobs: the walking speed is also the forward input. */
    @Override public void setSpeed(float speed) {
        super.setSpeed(speed);
        zza = speed;
    }

    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this); }
    public PathNavigation getNavigation() { return navigation; }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean b) { noAi = b; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean b) { aggressive = b; }
    /**
     * This stub ignores the distance and answers only from the persistence flag, while the game's
     * Mob always returns true here and checks persistence in its own despawn logic.
     */
    public boolean removeWhenFarAway(double distSqr) { return !persistenceRequired; }

    @Override public final InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override public void aiStep() {
        if (!noAi && !level().isClientSide) {
            if (target != null && !target.isAlive()) target = null;
            navigation.tick();
        }
        super.aiStep();
        jumping = false;
    }
}
