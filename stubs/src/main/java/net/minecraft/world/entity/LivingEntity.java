// Stand-in for Minecraft's LivingEntity: health, effects, attributes, hands; walks with gravity and friction.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    /**
     * Fire is recognised here by these message ids, while Minecraft checks the damage type's fire
     * tag instead.
     */
    private static final java.util.Set<String> FIRE_SOURCES = java.util.Set.of("inFire", "onFire", "lava", "hotFloor");
    private final AttributeMap attributes = new AttributeMap();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    protected boolean jumping;
    private float speed;
    protected boolean dead;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
        yBodyRot = yHeadRot = getYRot();
    }

    // ---- health ----
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0f, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * Posts no NeoForge heal event, unlike Minecraft.
     */
    public void heal(float amount) { if (getHealth() > 0f) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0f; }
    public boolean isHurt() { return getHealth() > 0f && getHealth() < getMaxHealth(); }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0f; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float f) { absorptionAmount = Math.max(0f, f); }
    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }
    public boolean isBaby() { return false; }
    /** The sleeping size, or the pose's own size scaled by the entity's scale. */
    @Override public final EntityDimensions getDimensions(Pose pose) {
        return pose == Pose.SLEEPING ? EntityDimensions.fixed(0.2f, 0.2f).withEyeHeight(0.2f) : getDefaultDimensions(pose).scale(getScale());
    }
    protected EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions().scale(isBaby() ? 0.5f : 1f); }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }

    /** Takes damage: NeoForge's incoming-damage event may refuse it; absorption soaks first. */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (FIRE_SOURCES.contains(source.getMsgId()) && hasEffect(net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE)) return false;
        LivingIncomingDamageEvent event = new LivingIncomingDamageEvent(this, source, amount);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return false;
        amount = event.getAmount();
        if (amount <= 0f) return false;
        // Refuses every hit while more than 10 ticks of immunity remain, whereas Minecraft still
        // lets a larger hit through for the amount beyond the last one.
        if (invulnerableTime > 10) return false;
        invulnerableTime = 20;
        hurtDuration = hurtTime = 10;
        // No armour, enchantment or resistance reduction and no knockback happen here, unlike
        // Minecraft's hurt.
        float soaked = Math.min(absorptionAmount, amount);
        absorptionAmount -= soaked;
        setHealth(getHealth() - (amount - soaked));
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (source.getEntity() instanceof Player p) lastHurtByPlayer = p;
        if (isDeadOrDying()) die(source);
        return true;
    }
    /**
     * Only marks death and broadcasts the event here, while Minecraft also posts NeoForge's death
     * event, drops loot and awards experience.
     */
    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        level().broadcastEntityEvent(this, (byte) 3);
    }
    /**
     * Uses the out-of-world source where Minecraft uses its generic kill source, and the immunity
     * check in hurt can make this do nothing just after another hit.
     */
    @Override public void kill() { hurt(damageSources().fellOutOfWorld(), Float.MAX_VALUE); }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }
    public Player getLastHurtByPlayer() { return lastHurtByPlayer; }
    /**
     * Posts no NeoForge knockback event, unlike Minecraft.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 v = getDeltaMovement(), push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2 - push.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - push.z);
        hurtMarked = true;
    }
    /** Landing after a fall longer than the safe distance hurts one point per block beyond it. */
    @Override protected void checkFallDamage() {
        int damage = (int) Math.ceil(fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE));
        if (damage > 0 && !hasEffect(net.minecraft.world.effect.MobEffects.SLOW_FALLING)) hurt(damageSources().fall(), damage);
    }
    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && !isSpectator() && isAlive(); }
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * Replaces the old instance outright, whereas Minecraft merges the two and first asks
     * canBeAffected and NeoForge's applicable event, neither of which is called here.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == effect.getAmplifier() && !old.isInfiniteDuration() && old.getDuration() >= effect.getDuration() && !effect.isInfiniteDuration()) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }
    public void forceAddEffect(MobEffectInstance effect, Entity source) { activeEffects.put(effect.getEffect(), effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return removeEffectNoUpdate(effect) != null; }
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) { return activeEffects.remove(key(effect)); }
    public boolean removeAllEffects() { boolean any = !activeEffects.isEmpty(); activeEffects.clear(); return any; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(key(effect)); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(key(effect)); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }
    /**
     * Always true here, where Minecraft can refuse some effects for some entity types.
     */
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    /** The stored key for an effect, matching holders by the effect they hold. */
    private Holder<MobEffect> key(Holder<MobEffect> effect) {
        if (activeEffects.containsKey(effect)) return effect;
        for (Holder<MobEffect> h : activeEffects.keySet()) if (h.value() == effect.value()) return h;
        return effect;
    }
    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) if (!it.next().tick()) it.remove();
    }

    // ---- attributes ----
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    public float getSpeed() { return speed; }
    public void setSpeed(float s) { speed = s; }
    public void setJumping(boolean b) { jumping = b; }
    protected float getJumpPower() { return (float) getAttributeValue(Attributes.JUMP_STRENGTH); }
    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, Math.max(getJumpPower(), v.y), v.z);
        hurtMarked = true;
    }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float f) { yHeadRot = f; }
    @Override public void setYBodyRot(float f) { yBodyRot = f; }

    // ---- hands and equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public boolean isHolding(net.minecraft.world.item.Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }
    public Iterable<ItemStack> getArmorSlots() {
        return java.util.List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }
    /**
     * Both do nothing here, while Minecraft starts the arm swing and can broadcast it.
     */
    public void swing(InteractionHand hand) {}
    public void swing(InteractionHand hand, boolean broadcast) {}

    /** Starts using the held item, unless NeoForge's use-item start event is cancelled. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.getItem().getUseDuration(stack, this));
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        useItem = stack;
        useItemRemaining = event.getDuration();
        usedItemHand = hand;
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public InteractionHand getUsedItemHand() { return usedItemHand; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    /**
     * Only stops here, whereas Minecraft also lets the item react to being released, as a bow
     * fires, and posts NeoForge's stop event.
     */
    public void releaseUsingItem() { stopUsingItem(); }
    /**
     * Posts no NeoForge tick or finish event and makes no per-tick item use call, unlike
     * Minecraft.
     */
    protected void updatingUsingItem() {
        if (useItem.isEmpty()) return;
        if (--useItemRemaining <= 0) {
            ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
            if (result != useItem) setItemInHand(usedItemHand, result);
            stopUsingItem();
        }
    }
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        stack.consume(1, this);
        return stack;
    }
    public ItemStack eat(Level level, ItemStack stack) {
        FoodProperties food = stack.get(net.minecraft.core.component.DataComponents.FOOD);
        return food != null ? eat(level, stack, food) : stack;
    }

    // ---- sleeping ----
    public boolean isSleeping() { return sleepingPos != null; }
    public java.util.Optional<BlockPos> getSleepingPos() { return java.util.Optional.ofNullable(sleepingPos); }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; setPose(Pose.SLEEPING); setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5); setDeltaMovement(Vec3.ZERO); }
    public void stopSleeping() { sleepingPos = null; setPose(Pose.STANDING); }

    // ---- ticking ----
    @Override public void tick() {
        super.tick();
        updatingUsingItem();
        if (!isRemoved()) aiStep();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (isDeadOrDying() && !isRemoved() && ++deathTime >= 20) remove(RemovalReason.KILLED);
    }
    /** A rider gathers no fall while carried. */
    @Override public void rideTick() {
        super.rideTick();
        resetFallDistance();
    }
    @Override public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        tickEffects();
    }

    /** Steers and moves one tick: input → travel with gravity and friction. */
    public void aiStep() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(Math.abs(v.x) < 0.003 ? 0 : v.x, Math.abs(v.y) < 0.003 ? 0 : v.y, Math.abs(v.z) < 0.003 ? 0 : v.z);
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
    }
    public void travel(Vec3 input) {
        if (isInWater() || isInLava()) {
            moveRelative(0.02f, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(isInWater() ? 0.8 : 0.5);
            setDeltaMovement(v.x, v.y - getGravity() / 4.0, v.z);
            return;
        }
        float blockFriction = onGround() ? getBlockStateOn().getBlock().getFriction() : 1f;
        float friction = blockFriction * 0.91f;
        float moveSpeed = onGround() ? getSpeed() * (0.21600002f / (blockFriction * blockFriction * blockFriction)) : getFlyingSpeed();
        moveRelative(moveSpeed, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double vy = v.y - getGravity();
        setDeltaMovement(v.x * friction, vy * 0.98, v.z * friction);
        walkAnimation.update((float) Math.min(Math.sqrt(v.x * v.x + v.z * v.z) * 4.0, 1.0), 0.4f);
    }
    protected float getFlyingSpeed() { return 0.02f; }
    /**
     * Both are fixed false here, where Minecraft checks for climbable blocks such as ladders and
     * for elytra gliding.
     */
    public boolean onClimbable() { return false; }
    public boolean isFallFlying() { return false; }
    public boolean isAffectedByPotions() { return true; }
    public boolean isInvertedHealAndHarm() { return false; }
}
