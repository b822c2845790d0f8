// Stand-in for Minecraft's Entity: position, velocity, rotation, box, name, removal; move() collides with blocks.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    public final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData = new SynchedEntityData();
    private CompoundTag persistentData;

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;

    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public boolean noPhysics;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;
    protected boolean wasTouchingWater;
    protected boolean firstTick = true;
    private int remainingFireTicks;
    private int ticksFrozen;
    private boolean noGravity, silent, invulnerable, invisible, glowing, sprinting, swimming, shiftKeyDown;
    private Component customName;
    private boolean customNameVisible;
    private final Set<String> tags = new HashSet<>();
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        setPos(0, 0, 0);
    }

    // ---- identity ----
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public RandomSource getRandom() { return random; }
    public SynchedEntityData getEntityData() { return entityData; }
    public DamageSources damageSources() { return level.damageSources(); }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }

    /** NeoForge's per-entity data that the game keeps with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position ----
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public BlockPos blockPosition() { return blockPosition; }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockY() { return blockPosition.getY(); }
    public int getBlockZ() { return blockPosition.getZ(); }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(position.x, bb.minY - 0.5000001, position.z); }
    public Vec3 oldPosition() { return new Vec3(xOld, yOld, zOld); }
    public Vec3 getPosition(float partial) { return new Vec3(Mth.lerp(partial, xo, getX()), Mth.lerp(partial, yo, getY()), Mth.lerp(partial, zo, getZ())); }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }
    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }
    public void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
    }
    public void absMoveTo(double x, double y, double z) { setPos(x, y, z); xo = xOld = x; yo = yOld = y; zo = zOld = z; }
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { absMoveTo(x, y, z); setRot(yRot, xRot); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { absMoveTo(x, y, z, yRot, xRot); }
    public void moveTo(double x, double y, double z) { absMoveTo(x, y, z); }
    public void moveTo(Vec3 v) { absMoveTo(v.x, v.y, v.z); }
    public void moveTo(BlockPos p, float yRot, float xRot) { moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }
    public void setOldPosAndRot() { xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ(); yRotO = yRot; xRotO = xRot; }

    public double distanceTo(Entity e) { return Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return position.distanceToSqr(e.position); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public boolean closerThan(Entity e, double d) { return distanceToSqr(e) < d * d; }

    // ---- velocity ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 v) { deltaMovement = deltaMovement.add(v); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
    public void push(Vec3 v) { push(v.x, v.y, v.z); }

    // ---- rotation ----
    public float getYRot() { return yRot; }
    public void setYRot(float f) { yRot = f; }
    public float getXRot() { return xRot; }
    public void setXRot(float f) { xRot = Mth.clamp(f % 360f, -90f, 90f); }
    protected void setRot(float y, float x) { setYRot(y % 360f); setXRot(x % 360f); }
    /**
     * Gives the body yaw here; Minecraft's base Entity returns 0 for head yaw, and like this stub
     * leaves both setters below empty.
     */
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float f) {}
    public void setYBodyRot(float f) {}
    /**
     * The partial tick is ignored by both view getters; Minecraft's interpolates between the old
     * and current rotation unless it is 1.
     */
    public float getViewYRot(float partial) { return yRot; }
    public float getViewXRot(float partial) { return xRot; }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 getViewVector(float partial) { return calculateViewVector(getViewXRot(partial), getViewYRot(partial)); }
    public Vec3 getForward() { return Vec3.directionFromRotation(xRot, yRot); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180f), f1 = -yRot * ((float) Math.PI / 180f);
        float f2 = Mth.cos(f1), f3 = Mth.sin(f1), f4 = Mth.cos(f), f5 = Mth.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Direction getMotionDirection() { return getDirection(); }

    // ---- box and eyes ----
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB box) { bb = box; }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public final float getBbWidth() { return dimensions.width(); }
    public final float getBbHeight() { return dimensions.height(); }
    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        eyeHeight = dimensions.eyeHeight();
        setBoundingBox(makeBoundingBox());
    }
    public float getEyeHeight() { return eyeHeight; }
    public float getEyeHeight(Pose pose) { return getDimensions(pose).eyeHeight(); }
    public double getEyeY() { return position.y + eyeHeight; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partial) {
        return new Vec3(Mth.lerp(partial, xo, getX()), Mth.lerp(partial, yo, getY()) + eyeHeight, Mth.lerp(partial, zo, getZ()));
    }
    public Pose getPose() { return pose; }
    public void setPose(Pose p) { pose = p; refreshDimensions(); }
    public boolean hasPose(Pose p) { return pose == p; }

    /** Looks along the view from the eyes, up to distance, through the block map. */
    public HitResult pick(double distance, float partial, boolean fluids) {
        Vec3 eye = getEyePosition(partial);
        Vec3 end = eye.add(getViewVector(partial).scale(distance));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // ---- name ----
    public Component getCustomName() { return customName; }
    public void setCustomName(Component c) { customName = c; }
    public boolean hasCustomName() { return customName != null; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public String getScoreboardName() { return getStringUUID(); }
    public net.minecraft.world.scores.PlayerTeam getTeam() {
        MinecraftServer server = level.getServer();
        return server == null ? null : server.getScoreboard().getPlayersTeam(getScoreboardName());
    }
    public boolean isAlliedTo(Entity other) { return getTeam() != null && getTeam() == other.getTeam(); }

    // ---- tags ----
    public Set<String> getTags() { return tags; }
    /**
     * No cap here; Minecraft's addTag refuses a new tag once an entity already has 1024.
     */
    public boolean addTag(String t) { return tags.add(t); }
    public boolean removeTag(String t) { return tags.remove(t); }

    // ---- removal ----
    public void remove(RemovalReason reason) { setRemoved(reason); }
    /**
     * Only marks the entity and unhooks riders; Minecraft's also informs the level callback, which
     * drops the entity from its section and tracking.
     */
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.shouldDestroy()) stopRiding();
        for (Entity p : List.copyOf(passengers)) p.stopRiding();
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void unsetRemoved() { removalReason = null; }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public boolean isAlive() { return !isRemoved(); }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }

    // ---- flags ----
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean b) { silent = b; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean b) { invulnerable = b; }
    /**
     * The source is ignored; Minecraft's lets creative players and invulnerability-bypassing
     * damage through, and also shields fire-immune entities from fire damage.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean b) { invisible = b; }
    public boolean isInvisibleTo(Player p) { return invisible; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public boolean hasGlowingTag() { return glowing; }
    public void setGlowingTag(boolean b) { glowing = b; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean b) { sprinting = b; }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean b) { swimming = b; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public boolean isCrouching() { return hasPose(Pose.CROUCHING); }
    public boolean isDiscrete() { return isShiftKeyDown(); }
    public boolean isSteppingCarefully() { return isShiftKeyDown(); }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
    public float getPickRadius() { return 0f; }
    public boolean isPassengerOfSameVehicle(Entity e) { return getRootVehicle() == e.getRootVehicle(); }
    public boolean isAttackable() { return true; }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isInWater() { return wasTouchingWater; }
    public boolean isInWaterOrRain() { return isInWater() || level.isRainingAt(blockPosition); }
    public boolean isInWaterOrBubble() { return isInWater(); }
    /**
     * Checks only the fluid type in the eye's block; Minecraft's compares the eye height with the
     * water surface height in that block.
     */
    public boolean isUnderWater() { return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).getType().isSame(Fluids.WATER); }
    public boolean isInLava() { return touchingFluid(Fluids.LAVA); }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public void igniteForTicks(int t) { if (remainingFireTicks < t) remainingFireTicks = t; }
    public void igniteForSeconds(float s) { igniteForTicks(Mth.floor(s * 20f)); }
    public void clearFire() { remainingFireTicks = 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }
    public int getTicksRequiredToFreeze() { return 140; }
    public boolean isFullyFrozen() { return ticksFrozen >= getTicksRequiredToFreeze(); }
    public boolean canFreeze() { return true; }
    public void resetFallDistance() { fallDistance = 0f; }

    /**
     * Any matching fluid in the shrunk box's blocks counts, whatever its level; Minecraft's weighs
     * the surface height against the box and pushes the entity along the flow.
     */
    private boolean touchingFluid(net.minecraft.world.level.material.Fluid fluid) {
        AABB box = bb.deflate(0.001);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            FluidState f = level.getFluidState(p);
            if (!f.isEmpty() && f.getType().isSame(fluid)) return true;
        }
        return false;
    }

    // ---- riding ----
    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return passengers; }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    /**
     * Minecraft's base Entity returns null here and leaves control to subclasses; this stub hands
     * it to a living first passenger.
     */
    public LivingEntity getControllingPassenger() { return getFirstPassenger() instanceof LivingEntity l ? l : null; }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean startRiding(Entity e) { return startRiding(e, false); }
    /**
     * force is ignored and only riding itself or its current vehicle is refused; Minecraft's also
     * checks canRide and canAddPassenger unless forced, and refuses a vehicle in the same riding
     * chain.
     */
    public boolean startRiding(Entity e, boolean force) {
        if (e == this || vehicle == e) return false;
        stopRiding();
        vehicle = e;
        e.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public void ejectPassengers() { for (Entity p : List.copyOf(passengers)) p.stopRiding(); }
    public Entity getRootVehicle() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    /**
     * Sets the rider on top of this box; Minecraft's places it by the passenger and vehicle
     * attachment points of the entity types.
     */
    protected void positionRider(Entity passenger) { passenger.setPos(getX(), getY() + getBbHeight(), getZ()); }

    // ---- actions ----
    public boolean hurt(DamageSource source, float amount) { return !isInvulnerableTo(source) && false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
    public void handleEntityEvent(byte id) {}
    public boolean isIgnoringBlockTriggers() { return false; }
    protected void playStepSound(BlockPos pos, BlockState state) {}
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0f); }
    public ItemEntity spawnAtLocation(ItemStack stack, float dy) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + dy, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }
    public ItemEntity spawnAtLocation(net.minecraft.world.level.ItemLike item) { return spawnAtLocation(new ItemStack(item)); }

    // ---- ticking and movement ----
    public void tick() { baseTick(); }

    public void baseTick() {
        xOld = xo = getX(); yOld = yo = getY(); zOld = zo = getZ();
        yRotO = yRot; xRotO = xRot;
        wasTouchingWater = touchingFluid(Fluids.WATER);
        if (wasTouchingWater) { clearFire(); resetFallDistance(); }
        // Minecraft's drains a fire-immune entity's fire by 4 ticks each tick instead of zeroing
        // it, and deals no onFire damage while in lava; here lava and fire damage can land on the
        // same tick.
        if (remainingFireTicks > 0) {
            if (fireImmune() || wasTouchingWater) remainingFireTicks = 0;
            else {
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1f);
                remainingFireTicks--;
            }
        }
        if (isInLava() && !fireImmune()) { igniteForSeconds(15f); hurt(damageSources().lava(), 4f); }
        if (getY() < level.getMinBuildHeight() - 64) remove(RemovalReason.DISCARDED);
        if (invulnerableTime > 0) invulnerableTime--;
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        firstTick = false;
        tickCount++;
    }
    /** A passenger's tick: it is carried, so it starts still and ends placed on its vehicle. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    /** Moves by delta, stopping at block collision boxes, and notes ground contact and fall distance. */
    public void move(MoverType type, Vec3 delta) {
        // The mover type is ignored, and there is no step-up onto low blocks, cobweb slowdown, or
        // entity and world-border collision as in Minecraft's move.
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            horizontalCollision = verticalCollision = false;
            return;
        }
        List<AABB> blocks = level.getBlockCollisions(this, bb.expandTowards(delta));
        AABB box = bb;
        double dy = delta.y;
        // Order here is Y, X, Z; Minecraft's resolves Y first, then whichever horizontal axis
        // moves farther, so slides along corners can end differently.
        for (AABB b : blocks) dy = collideAxis(b, box, dy, 1);
        box = box.move(0, dy, 0);
        double dx = delta.x;
        for (AABB b : blocks) dx = collideAxis(b, box, dx, 0);
        box = box.move(dx, 0, 0);
        double dz = delta.z;
        for (AABB b : blocks) dz = collideAxis(b, box, dz, 2);
        box = box.move(0, 0, dz);

        setPos(getX() + dx, getY() + dy, getZ() + dz);
        horizontalCollision = dx != delta.x || dz != delta.z;
        verticalCollision = dy != delta.y;
        onGround = verticalCollision && delta.y < 0;
        if (onGround) {
            if (fallDistance > 0) checkFallDamage();
            resetFallDistance();
        } else if (dy < 0) fallDistance -= (float) dy;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(dx != delta.x ? 0 : v.x, dy != delta.y ? 0 : v.y, dz != delta.z ? 0 : v.z);
    }

    protected void checkFallDamage() {}

    /** How far box may move along an axis (0=x,1=y,2=z) before touching other. */
    private static double collideAxis(AABB other, AABB box, double d, int axis) {
        if (d == 0) return 0;
        boolean overlapX = box.maxX > other.minX + 1e-7 && box.minX < other.maxX - 1e-7;
        boolean overlapY = box.maxY > other.minY + 1e-7 && box.minY < other.maxY - 1e-7;
        boolean overlapZ = box.maxZ > other.minZ + 1e-7 && box.minZ < other.maxZ - 1e-7;
        double lo, hi, olo, ohi;
        if (axis == 0) { if (!overlapY || !overlapZ) return d; lo = box.minX; hi = box.maxX; olo = other.minX; ohi = other.maxX; }
        else if (axis == 1) { if (!overlapX || !overlapZ) return d; lo = box.minY; hi = box.maxY; olo = other.minY; ohi = other.maxY; }
        else { if (!overlapX || !overlapY) return d; lo = box.minZ; hi = box.maxZ; olo = other.minZ; ohi = other.maxZ; }
        if (d > 0 && hi <= olo + 1e-7) return Math.min(d, olo - hi);
        if (d < 0 && lo >= ohi - 1e-7) return Math.max(d, ohi - lo);
        return d;
    }

    public double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected double getDefaultGravity() { return 0.0; }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(getDeltaMovement().add(0.0, -g, 0.0));
    }

    public void moveRelative(float speed, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(speed);
        float s = Mth.sin(getYRot() * ((float) Math.PI / 180f)), c = Mth.cos(getYRot() * ((float) Math.PI / 180f));
        setDeltaMovement(getDeltaMovement().add(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    /**
     * Reads the block 0.5 below the box; Minecraft's reads the block at getOnPos, about 0.2 below
     * the feet.
     */
    protected BlockState getBlockStateOn() { return level.getBlockState(getBlockPosBelowThatAffectsMyMovement()); }

    // ---- saving ----
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", newDoubleList(getX(), getY(), getZ()));
        tag.put("Motion", newDoubleList(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rot = new ListTag();
        rot.add(FloatTag.valueOf(yRot));
        rot.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putBoolean("OnGround", onGround);
        tag.putUUID("UUID", uuid);
        // Only the plain text goes in; Minecraft's stores the name as a JSON component, so styling
        // survives a reload.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        // Fire ticks, air, silent, no-gravity, glowing, invulnerable and frozen ticks, command
        // tags and passengers are not written here, though Minecraft's save keeps them.
        addAdditionalSaveData(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6), motion = tag.getList("Motion", 6);
        // Rotation is written by saveWithoutId but not read back; Minecraft's load restores it and
        // throws on a non-finite position.
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        fallDistance = tag.getFloat("FallDistance");
        onGround = tag.getBoolean("OnGround");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName")) customName = Component.literal(tag.getString("CustomName"));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
    }
    protected ListTag newDoubleList(double... values) {
        ListTag list = new ListTag();
        for (double d : values) list.add(DoubleTag.valueOf(d));
        return list;
    }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }
}
