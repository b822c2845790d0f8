// Stand-in for Minecraft's BlockBehaviour: a block's settings and the behaviour hooks block kinds override.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds a block's settings and default behaviour hooks. Most hooks here are empty or fixed, and
 * several builder settings are ignored.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float friction;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.friction = properties.friction;
    }

    public Properties properties() { return properties; }
    public float getFriction() { return friction; }
    public float defaultDestroyTime() { return properties.destroyTime; }
    public float getExplosionResistance() { return properties.explosionResistance; }

    protected boolean canBeReplaced(BlockState state) { return properties.replaceable; }
    protected SoundType getSoundType(BlockState state) { return properties.soundType; }
    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {}
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) {}
    /**
     * Minecraft's default gives an empty fluid and leaves waterlogging to each block kind. This
     * default turns any state with WATERLOGGED set to true into still water.
     */
    protected FluidState getFluidState(BlockState state) {
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)
                ? Fluids.WATER.defaultFluidState() : Fluids.EMPTY.defaultFluidState();
    }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.isAir ? Shapes.empty() : Shapes.block();
    }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return hasCollision ? getShape(state, level, pos, ctx) : Shapes.empty();
    }
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    /** Stand-in for BlockBehaviour.BlockStateBase: the state's questions, answered by its block. */
    public abstract static class BlockStateBase {
        protected abstract BlockState asState();
        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return asState().getBlock().getSignal(asState(), level, pos, direction);
        }
    }

    /** Stand-in for BlockBehaviour.Properties: the settings a block is made with. */
    public static class Properties {
        public boolean hasCollision = true;
        public boolean replaceable;
        public boolean isAir;
        public boolean liquid;
        public boolean isRandomlyTicking;
        public boolean requiresCorrectToolForDrops;
        public boolean ignitedByLava;
        /** Whether the block counts as solid for motion-blocking (null: when it has collision). */
        public Boolean forceSolid;
        public float destroyTime;
        public float explosionResistance;
        public float friction = 0.6f;
        public float speedFactor = 1f;
        public float jumpFactor = 1f;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties src = block.properties, p = new Properties();
            p.hasCollision = src.hasCollision; p.replaceable = src.replaceable; p.isAir = src.isAir; p.liquid = src.liquid;
            p.isRandomlyTicking = src.isRandomlyTicking; p.requiresCorrectToolForDrops = src.requiresCorrectToolForDrops;
            p.ignitedByLava = src.ignitedByLava; p.destroyTime = src.destroyTime; p.explosionResistance = src.explosionResistance;
            p.friction = src.friction; p.speedFactor = src.speedFactor; p.jumpFactor = src.jumpFactor;
            p.soundType = src.soundType; p.lightEmission = src.lightEmission; p.forceSolid = src.forceSolid;
            return p;
        }
        public static Properties ofLegacyCopy(BlockBehaviour block) { return ofFullCopy(block); }

        public Properties noCollission() { hasCollision = false; return this; }
        /**
         * Ignored here. Minecraft marks the block as not occluding neighbours, so here occlusion
         * never changes.
         */
        public Properties noOcclusion() { return this; }
        public Properties forceSolidOn() { forceSolid = true; return this; }
        public Properties forceSolidOff() { forceSolid = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties ignitedByLava() { ignitedByLava = true; return this; }
        public Properties instabreak() { return strength(0f); }
        public Properties strength(float f) { return strength(f, f); }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0f, resist); return this; }
        public Properties destroyTime(float f) { destroyTime = f; return this; }
        /**
         * Unlike strength here and unlike Minecraft's version of this method, a negative value is
         * not clamped to 0.
         */
        public Properties explosionResistance(float f) { explosionResistance = f; return this; }
        public Properties friction(float f) { friction = f; return this; }
        public Properties speedFactor(float f) { speedFactor = f; return this; }
        public Properties jumpFactor(float f) { jumpFactor = f; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        /**
         * Both calls are ignored here. In Minecraft, noLootTable drops the loot table and
         * dynamicShape stops shapes from being cached.
         */
        public Properties noLootTable() { return this; }
        public Properties dynamicShape() { return this; }
    }
}
