// Stand-in for Minecraft's BlockState: a block plus its property values; asks the block for behaviour.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each setValue, cycle or trySetValue builds a new state object. Minecraft instead returns one
 * shared, precomputed state per combination of values.
 */
public class BlockState extends BlockBehaviour.BlockStateBase {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block getBlock() { return owner; }
    @Override protected BlockState asState() { return this; }
    public Holder<Block> getBlockHolder() { return owner.builtInRegistryHolder(); }
    public boolean is(Block block) { return owner == block; }
    public boolean is(Holder<Block> holder) { return holder.value() == owner; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isInTag(tag, owner); }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return (T) v;
    }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> p) { return Optional.ofNullable((T) values.get(p)); }

    /**
     * The value is not checked against the property's allowed values, unlike Minecraft, which
     * throws for a value that is not allowed.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        return withRaw(p, v);
    }
    public <T extends Comparable<T>, V extends T> BlockState trySetValue(Property<T> p, V v) {
        return values.containsKey(p) ? withRaw(p, v) : this;
    }
    public <T extends Comparable<T>> BlockState cycle(Property<T> p) {
        java.util.List<T> all = new java.util.ArrayList<>(p.getPossibleValues());
        return withRaw(p, all.get((all.indexOf(getValue(p)) + 1) % all.size()));
    }
    BlockState withRaw(Property<?> p, Comparable<?> v) {
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(p, v);
        return new BlockState(owner, copy);
    }

    public boolean isAir() { return owner.properties().isAir; }
    public boolean canBeReplaced() { return owner.canBeReplaced(this); }
    public boolean liquid() { return owner.properties().liquid; }
    /**
     * forceSolidOn and forceSolidOff are ignored here and affect only blocksMotion. In Minecraft
     * they decide isSolid directly.
     */
    public boolean isSolid() { return owner.properties().hasCollision && !owner.properties().replaceable; }
    public boolean blocksMotion() { Boolean f = owner.properties().forceSolid; return f != null ? f : owner.properties().hasCollision; }
    public SoundType getSoundType() { return owner.getSoundType(this); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public float getFriction() { return owner.getFriction(); }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    public boolean hasBlockEntity() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.getCollisionShape(this, level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(this, level, pos, ctx); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.getShape(this, level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        VoxelShape s = getCollisionShape(level, pos);
        return !s.isEmpty() && s.bounds().equals(new net.minecraft.world.phys.AABB(0, 0, 0, 1, 1, 1));
    }
    /**
     * Ignores the face and the support type and requires a full-cube collision shape. Minecraft
     * tests the shape of the given face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return isCollisionShapeFullBlock(level, pos); }
    public boolean isSolidRender(BlockGetter level, BlockPos pos) { return isCollisionShapeFullBlock(level, pos); }
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return isCollisionShapeFullBlock(level, pos); }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
    public void onRemove(Level level, BlockPos pos, BlockState next, boolean moved) { owner.onRemove(this, level, pos, next, moved); }

    /**
     * States are compared by block and values because copies are not shared. In Minecraft, states
     * are compared by identity.
     */
    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.owner == owner && s.values.equals(values); }
    @Override public int hashCode() { return System.identityHashCode(owner) * 31 + values.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("Block{" + BuiltInRegistries.BLOCK.getKey(owner) + "}");
        if (!values.isEmpty()) {
            b.append('[');
            values.forEach((p, v) -> b.append(p.getName()).append('=').append(v).append(','));
            b.setCharAt(b.length() - 1, ']');
        }
        return b.toString();
    }
}
