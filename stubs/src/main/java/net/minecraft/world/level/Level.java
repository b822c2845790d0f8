// Stand-in for Minecraft's Level: blocks in a map keyed by position (air where unset), block entities in a map, entities in a list.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    /** Half the side of the square around 0,0 that counts as loaded. */
    protected int loadedRadius = 1024;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    private Holder<Biome> biome = Holder.direct(Biome.withFlowers(List.of(Blocks.DANDELION.defaultBlockState(), Blocks.POPPY.defaultBlockState())));

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    public GameRules getGameRules() { return gameRules; }
    public DamageSources damageSources() { return damageSources; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public MinecraftServer getServer() { return null; }
    public abstract List<? extends Player> players();
    @Override public void close() {}

    // ---- blocks ----
    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.immutable()); }
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos().immutable(), be);
        if (old != null && old != be) old.setRemoved();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos.immutable());
        if (old != null) old.setRemoved();
    }
    public Map<BlockPos, BlockState> getBlocks() { return blocks; }

    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) <= 30000000 && Math.abs(pos.getZ()) <= 30000000; }
    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos) && Math.abs(pos.getX()) <= loadedRadius && Math.abs(pos.getZ()) <= loadedRadius; }
    @Override public boolean hasChunkAt(BlockPos pos) { return isLoaded(pos); }
    public boolean hasChunksAt(BlockPos a, BlockPos b) { return isLoaded(a) && isLoaded(b); }

    /** Puts a state at pos (air clears it); fixes up block entities and tells both blocks. False if unchanged or out of bounds. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            // The flags are never read: no neighbour updates, no notice to clients, and onRemove
            // and onPlace are always told the change is not a piston move, whatever the flags say.
            old.onRemove(this, pos, state, false);
            if (old.hasBlockEntity()) removeBlockEntity(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            }
        } else {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) be.setBlockState(state);
        }
        state.onPlace(this, pos, old, false);
        return true;
    }
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return setBlock(pos, state, flags); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /**
     * Leaves water when a source fluid sits in a non-liquid block and air otherwise; Minecraft
     * puts back the block form of whatever fluid is there, flowing or not.
     */
    @Override public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, getFluidState(pos).isSource() && !getBlockState(pos).liquid() ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
    /** Breaks the block: drops its item (when asked) and leaves air. */
    @Override public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        levelEvent(2001, pos, 0);
        // Always leaves air, so a waterlogged block loses its water; Minecraft puts back the
        // fluid's block form.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }
    /**
     * These four do nothing here, so neighbours never react and scheduled ticks never run.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {}
    public void blockUpdated(BlockPos pos, Block block) {}
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void scheduleTick(BlockPos pos, Block block, int delay) {}
    public boolean mayInteract(Player player, BlockPos pos) { return isLoaded(pos); }

    /** The y above the highest block in the column that the heightmap type counts. */
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, 0, z);
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            p.setY(y);
            BlockState s = blocks.get(p);
            if (s != null && type.isOpaque().test(s)) return y + 1;
        }
        return getMinBuildHeight();
    }
    public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }
    /**
     * Every position shares one biome here, unlike Minecraft, where it depends on the position.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }
    public void setBiome(Holder<Biome> biome) { this.biome = biome; }

    /** Block collision boxes (in world space) that touch the area. */
    public List<AABB> getBlockCollisions(Entity entity, AABB area) {
        List<AABB> out = new ArrayList<>();
        BlockPos a = BlockPos.containing(area.minX - 1e-7, area.minY - 1e-7, area.minZ - 1e-7), b = BlockPos.containing(area.maxX + 1e-7, area.maxY + 1e-7, area.maxZ + 1e-7);
        net.minecraft.world.phys.shapes.CollisionContext ctx = entity == null ? net.minecraft.world.phys.shapes.CollisionContext.empty() : net.minecraft.world.phys.shapes.CollisionContext.of(entity);
        for (int x = a.getX(); x <= b.getX(); x++)
            for (int y = a.getY() - 1; y <= b.getY(); y++)
                for (int z = a.getZ(); z <= b.getZ(); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = blocks.get(p);
                    if (s == null) continue;
                    for (AABB box : s.getCollisionShape(this, p, ctx).toAabbs()) {
                        AABB w = box.move(p);
                        if (w.intersects(area.inflate(1e-7))) out.add(w);
                    }
                }
        return out;
    }
    /**
     * Only block boxes count here; Minecraft's check also counts colliding entities and the world
     * border.
     */
    public boolean noCollision(AABB area) { return getBlockCollisions(null, area).isEmpty(); }
    public boolean noCollision(Entity e) { return noCollision(e.getBoundingBox()); }

    // ---- entities ----
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }
    public List<Entity> getAllEntities() { return entities; }
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }
    /** Entities (not removed) whose boxes touch the area, but the one excluded, that pass the test. */
    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> test) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && test.test(e)) out.add(e);
        return out;
    }
    public List<Entity> getEntities(Entity except, AABB area) { return getEntities(except, area, e -> !e.isSpectator()); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB area, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (cls.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area) && test.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB area) { return getEntitiesOfClass(cls, area, e -> !e.isSpectator()); }
    public Player getNearestPlayer(double x, double y, double z, double maxDist, Predicate<Entity> test) {
        Player best = null;
        double bestD = maxDist < 0 ? Double.MAX_VALUE : maxDist * maxDist;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if ((test == null || test.test(p)) && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }
    public Player getNearestPlayer(Entity e, double maxDist) { return getNearestPlayer(e.getX(), e.getY(), e.getZ(), maxDist, p -> !p.isSpectator()); }
    public Player getPlayerByUUID(java.util.UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    // ---- time and weather ----
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    /**
     * Day is judged by the time alone; Minecraft uses how dark the sky is, so weather and
     * fixed-time dimensions also count.
     */
    public boolean isDay() { long t = dayTime % 24000L; return t < 12542L || t > 23460L; }
    public boolean isNight() { return !isDay(); }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return raining && thundering; }
    /**
     * Jumps between 0 and 1 with no fade, and partial is ignored.
     */
    public float getRainLevel(float partial) { return raining ? 1f : 0f; }
    public float getThunderLevel(float partial) { return isThundering() ? 1f : 0f; }
    /**
     * Unlike Minecraft, the biome's climate is not checked, so snowy places count as raining too.
     */
    public boolean isRainingAt(BlockPos pos) { return raining && canSeeSky(pos); }

    // ---- effects the stand-in does not show ----
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {}
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void levelEvent(int type, BlockPos pos, int data) {}
    public void levelEvent(Player except, int type, BlockPos pos, int data) {}
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void gameEvent(Entity entity, Holder<?> event, BlockPos pos) {}

    /** Sets off an explosion at the spot and breaks what it picks. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // TNT always decays drops and BLOCK and MOB never do; in Minecraft game rules for block,
        // mob and TNT blasts choose between decay and plain destroy.
        Explosion.BlockInteraction bi = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
            case TNT -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
            default -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) || interaction != ExplosionInteraction.MOB ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP;
        };
        Explosion explosion = new Explosion(this, source, x, y, z, radius, bi);
        explosion.explode();
        explosion.finalizeExplosion(true);
        return explosion;
    }
    /**
     * The fire flag is dropped, so no fire is lit, unlike Minecraft.
     */
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, interaction);
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
