// Stand-in for Minecraft's ServerLevel: a server-side level whose tick advances time and weather counters and ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
    public static final net.minecraft.util.valueproviders.IntProvider RAIN_DELAY = net.minecraft.util.valueproviders.UniformInt.of(12000, 180000);
    public static final net.minecraft.util.valueproviders.IntProvider RAIN_DURATION = net.minecraft.util.valueproviders.UniformInt.of(12000, 24000);
    public static final net.minecraft.util.valueproviders.IntProvider THUNDER_DELAY = net.minecraft.util.valueproviders.UniformInt.of(12000, 180000);
    public static final net.minecraft.util.valueproviders.IntProvider THUNDER_DURATION = net.minecraft.util.valueproviders.UniformInt.of(3600, 15600);
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    private BlockPos spawnPos = BlockPos.ZERO;
    /** Weather counters: ticks of clear weather left, ticks until rain toggles, ticks until thunder toggles. */
    private int clearWeatherTime, rainTime, thunderTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public Scoreboard getScoreboard() { return server.getScoreboard(); }
    /**
     * Fixed at 0; the game gives the world's seed.
     */
    public long getSeed() { return 0L; }
    public BlockPos getSharedSpawnPos() { return spawnPos; }
    public void setDefaultSpawnPos(BlockPos pos, float angle) { spawnPos = pos.immutable(); }
    @Override public boolean mayInteract(net.minecraft.world.entity.player.Player player, BlockPos pos) {
        return super.mayInteract(player, pos) && !server.isUnderSpawnProtection(this, pos, player);
    }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> test) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players()) if (test.test(p)) out.add(p);
        return out;
    }
    public ServerPlayer getRandomPlayer() {
        List<ServerPlayer> all = players();
        // Picks from all players, dead ones included; the game picks only from living players.
        return all.isEmpty() ? null : all.get(random.nextInt(all.size()));
    }
    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        return null;
    }

    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void addDuringTeleport(Entity entity) { addFreshEntity(entity); }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        entities.remove(player);
    }

    /** Particles are accepted and not shown; returns how many players would have been sent them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Counts every player in the level, whatever their distance; the game sends only to
        // players within range and counts those.
        return players().size();
    }
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Always true; the game returns whether the player is within 32 blocks, or 512 when
        // forced.
        return true;
    }

    // ---- time and weather ----
    public void setDayTime(long t) { dayTime = t; }
    public void setGameTime(long t) { gameTime = t; }
    /** As the weather command sets it: clear for clearTime ticks, or rain (and maybe thunder) for weatherTime ticks. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        clearWeatherTime = clearTime;
        rainTime = weatherTime;
        thunderTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }
    public int getClearWeatherTime() { return clearWeatherTime; }
    public int getRainTime() { return rainTime; }
    public int getThunderTime() { return thunderTime; }

    private void advanceWeather() {
        // Runs in every dimension here, nether and end included; the game advances weather only in
        // dimensions with skylight.
        if (!getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) return;
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            thunderTime = thundering ? 0 : 1;
            rainTime = raining ? 0 : 1;
            thundering = false;
            raining = false;
            return;
        }
        if (thunderTime > 0) { if (--thunderTime == 0) thundering = !thundering; }
        else thunderTime = (thundering ? THUNDER_DURATION : THUNDER_DELAY).sample(random);
        if (rainTime > 0) { if (--rainTime == 0) raining = !raining; }
        else rainTime = (raining ? RAIN_DURATION : RAIN_DELAY).sample(random);
    }

    /** One level tick: weather, game and day time, then every entity not riding, carrying its passengers (removed ones are dropped), then item pickup. */
    public void tick(BooleanSupplier haveTime) {
        advanceWeather();
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.isPassenger()) continue;
            tickNonPassenger(e);
        }
        entities.removeIf(Entity::isRemoved);
        for (ServerPlayer p : players()) {
            if (p.isSpectator()) continue;
            for (ItemEntity item : getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(1.0, 0.5, 1.0))) item.playerTouch(p);
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void tickNonPassenger(Entity entity) {
        entity.tick();
        for (Entity p : List.copyOf(entity.getPassengers())) tickPassenger(entity, p);
    }
    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) passenger.stopRiding();
        else if (entities.contains(passenger)) {
            passenger.rideTick();
            for (Entity p : List.copyOf(passenger.getPassengers())) tickPassenger(passenger, p);
        }
    }

    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
