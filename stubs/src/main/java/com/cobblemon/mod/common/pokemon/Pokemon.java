// Stand-in for Cobblemon's Pokemon: one Pokémon's data (species, level, health, IVs, moves, flags, ride stats), saved as NBT.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.stats.RidingStat;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Only species, level, health, IVs, moves, flags and ride stats are kept and saved here;
 * Cobblemon's Pokemon also holds forms, abilities, natures, EVs and held items.
 */
public class Pokemon {
    /** The form sent to clients: the saved NBT plus an "aspects" list ("shiny" for a shiny one). */
    public static final Codec<Pokemon> CLIENT_CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Pokemon input) {
            CompoundTag tag = input.saveToNBT(new CompoundTag());
            ListTag aspects = new ListTag();
            if (input.shiny) aspects.add(StringTag.valueOf("shiny"));
            tag.put("aspects", aspects);
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, tag));
        }

        @Override public <T> DataResult<Pokemon> parse(DynamicOps<T> ops, T input) {
            if (!(ops.convertTo(NbtOps.INSTANCE, input) instanceof CompoundTag tag)) return DataResult.error(() -> "Not a compound");
            return DataResult.success(loadFromNBT(tag));
        }
    };

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private int level = 1;
    private int currentHealth;
    private boolean shiny;
    private MutableComponent nickname;
    private PersistentStatusContainer status;
    private float scaleModifier = 1f;
    private boolean alpha;
    private PokemonSizeCategory sizeCategory = PokemonSizeCategory.M;
    private UUID ownerUUID;
    private CompoundTag persistentData = new CompoundTag();
    private final Map<Stats, Integer> ivs = new EnumMap<>(Stats.class);
    private final MoveSet moveSet = new MoveSet();
    private final Map<RidingStyle, Map<RidingStat, Float>> rideStats = new EnumMap<>(RidingStyle.class);

    /** A level 1 Pokémon of the first registered species (the entity type's factory uses this). */
    public Pokemon() { this(PokemonSpecies.getSpecies().iterator().next()); }

    public Pokemon(Species species) {
        this.species = species;
        this.currentHealth = getMaxHealth();
    }

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public void setSpecies(Species species) { keepFull(() -> this.species = species); }

    public int getLevel() { return level; }
    /**
     * Levels are clamped to 1 to 100 here, whereas Cobblemon clamps to its configured maximum
     * level.
     */
    public void setLevel(int level) { keepFull(() -> this.level = Math.max(1, Math.min(100, level))); }

    public int getIV(Stats stat) { return ivs.getOrDefault(stat, 0); }
    public void setIV(Stats stat, int value) { keepFull(() -> ivs.put(stat, value)); }

    /** HP from base HP, HP IV and level: (2 * base + iv) * level / 100 + level + 10. */
    public int getMaxHealth() { return (2 * species.getBaseHp() + getIV(Stats.HP)) * level / 100 + level + 10; }
    public int getCurrentHealth() { return currentHealth; }
    public void setCurrentHealth(int health) { currentHealth = Math.max(0, Math.min(getMaxHealth(), health)); }
    public boolean isFainted() { return currentHealth <= 0; }

    /** A change to level, IVs or species keeps a Pokémon at full health at full health. */
    private void keepFull(Runnable change) {
        boolean full = currentHealth >= getMaxHealth();
        change.run();
        currentHealth = full ? getMaxHealth() : Math.min(currentHealth, getMaxHealth());
    }

    public PersistentStatusContainer getStatus() { return status; }
    public void setStatus(PersistentStatusContainer status) { this.status = status; }

    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }

    public MutableComponent getNickname() { return nickname; }
    public void setNickname(MutableComponent nickname) { this.nickname = nickname; }

    public float getScaleModifier() { return scaleModifier; }
    public void setScaleModifier(float scaleModifier) { this.scaleModifier = scaleModifier; }

    public boolean isAlpha() { return alpha; }
    public void setAlpha(boolean alpha) { this.alpha = alpha; }

    public PokemonSizeCategory getSizeCategory() { return sizeCategory; }
    public void setSizeCategory(PokemonSizeCategory sizeCategory) { this.sizeCategory = sizeCategory; }

    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    public CompoundTag getPersistentData() { return persistentData; }
    public MoveSet getMoveSet() { return moveSet; }

    /** The ride stat for [style]; 0 when none was set. */
    public float getRideStat(RidingStyle style, RidingStat stat) {
        Map<RidingStat, Float> byStat = rideStats.get(style);
        return byStat == null ? 0f : byStat.getOrDefault(stat, 0f);
    }

    public void setRideStat(RidingStyle style, RidingStat stat, float value) {
        rideStats.computeIfAbsent(style, s -> new EnumMap<>(RidingStat.class)).put(stat, value);
    }

    public CompoundTag saveToNBT(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putString("Species", species.getResourceIdentifier().toString());
        tag.putInt("Level", level);
        tag.putInt("Health", currentHealth);
        tag.putBoolean("Shiny", shiny);
        if (nickname != null) tag.putString("Nickname", Component.Serializer.toJson(nickname, null));
        if (status != null) tag.putString("Status", status.getStatus());
        tag.putFloat("ScaleModifier", scaleModifier);
        tag.putBoolean("Alpha", alpha);
        tag.putString("Size", sizeCategory.name());
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.put("PersistentData", persistentData.copy());
        CompoundTag ivTag = new CompoundTag();
        ivs.forEach((stat, v) -> ivTag.putInt(stat.name(), v));
        tag.put("IVs", ivTag);
        ListTag moves = new ListTag();
        for (Move m : moveSet.getMoves()) moves.add(StringTag.valueOf(m.getName()));
        tag.put("Moves", moves);
        CompoundTag ride = new CompoundTag();
        rideStats.forEach((style, byStat) -> byStat.forEach((stat, v) -> ride.putFloat(style.name() + "/" + stat.name(), v)));
        tag.put("RideStats", ride);
        return tag;
    }

    public static Pokemon loadFromNBT(CompoundTag tag) {
        Species species = PokemonSpecies.getByName(tag.getString("Species"));
        Pokemon p = species == null ? new Pokemon() : new Pokemon(species);
        if (tag.hasUUID("UUID")) p.uuid = tag.getUUID("UUID");
        p.level = Math.max(1, tag.getInt("Level"));
        CompoundTag ivTag = tag.getCompound("IVs");
        for (String k : ivTag.getAllKeys()) p.ivs.put(Stats.valueOf(k), ivTag.getInt(k));
        p.currentHealth = tag.contains("Health") ? tag.getInt("Health") : p.getMaxHealth();
        p.shiny = tag.getBoolean("Shiny");
        for (Tag t : tag.getList("aspects", Tag.TAG_STRING)) if (t.getAsString().equals("shiny")) p.shiny = true;
        if (tag.contains("Nickname")) p.nickname = Component.Serializer.fromJson(tag.getString("Nickname"), null);
        if (tag.contains("Status")) p.status = new PersistentStatusContainer(tag.getString("Status"));
        if (tag.contains("ScaleModifier")) p.scaleModifier = tag.getFloat("ScaleModifier");
        p.alpha = tag.getBoolean("Alpha");
        if (tag.contains("Size")) p.sizeCategory = PokemonSizeCategory.valueOf(tag.getString("Size"));
        if (tag.hasUUID("Owner")) p.ownerUUID = tag.getUUID("Owner");
        p.persistentData = tag.getCompound("PersistentData").copy();
        for (Tag t : tag.getList("Moves", Tag.TAG_STRING)) p.moveSet.add(new Move(t.getAsString()));
        CompoundTag ride = tag.getCompound("RideStats");
        for (String k : ride.getAllKeys()) {
            String[] parts = k.split("/");
            p.setRideStat(RidingStyle.valueOf(parts[0]), RidingStat.valueOf(parts[1]), ride.getFloat(k));
        }
        return p;
    }
}
