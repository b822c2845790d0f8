// Stand-in for Cobblemon's PokemonEntity: a mob carrying a Pokemon, with ride-stat overrides, a beam mode and a side delegate.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.stats.RidingStat;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public class PokemonEntity extends PathfinderMob {
    /** The synced pose; read by reflection from client code. */
    public static final EntityDataAccessor<PoseType> POSE_TYPE = new EntityDataAccessor<>(1000);

    private Pokemon pokemon;
    private final PokemonSideDelegate delegate;
    private int beamMode;
    private final Map<String, Double> rideStatOverrides = new HashMap<>();

    public PokemonEntity(Level level, Pokemon pokemon, EntityType<? extends PokemonEntity> type) {
        super(type, level);
        this.pokemon = pokemon;
        this.delegate = level.isClientSide() ? new PokemonClientDelegate() : new PokemonServerDelegate();
        this.delegate.initialize(this);
        getEntityData().set(POSE_TYPE, PoseType.STAND);
    }

    public Pokemon getPokemon() { return pokemon; }
    public void setPokemon(Pokemon pokemon) { this.pokemon = pokemon; refreshDimensions(); }

    public PokemonSideDelegate getDelegate() { return delegate; }

    /** Non-zero while a Poké Ball beam is sending it out or recalling it. */
    public int getBeamMode() { return beamMode; }
    public void setBeamMode(int beamMode) { this.beamMode = beamMode; }

    /** The ride stat in use: the override if one was written, otherwise the Pokémon's own. */
    public double getRawRideStat(RidingStat stat, RidingStyle style) {
        Double override = rideStatOverrides.get(style.name() + "/" + stat.name());
        return override != null ? override : pokemon.getRideStat(style, stat);
    }

    /** Kotlin's `internal` name mangling, kept: the code finds this by reflection. */
    public void overrideRideStat$common(RidingStyle style, RidingStat stat, double value) {
        rideStatOverrides.put(style.name() + "/" + stat.name(), value);
    }

    @Override public void tick() {
        super.tick();
        delegate.tick(this);
    }

    /** The type's size scaled by the Pokémon's scale modifier. */
    @Override protected EntityDimensions getDefaultDimensions(Pose pose) {
        EntityDimensions own = super.getDefaultDimensions(pose);
        return pokemon == null ? own : own.scale(pokemon.getScaleModifier());
    }

    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Pokemon", pokemon.saveToNBT(new CompoundTag()));
        tag.putInt("BeamMode", beamMode);
    }

    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Pokemon")) setPokemon(Pokemon.loadFromNBT(tag.getCompound("Pokemon")));
        beamMode = tag.getInt("BeamMode");
    }
}
