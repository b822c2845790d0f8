// Stand-in for Minecraft's MinecraftServer: holds the levels and players; each tick posts ServerTickEvent.Pre/Post around ticking the levels.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    /** The game's own structures, as its built-in data pack names them. */
    private static final List<String> STRUCTURES = List.of("pillager_outpost", "mineshaft", "mineshaft_mesa", "mansion",
            "jungle_pyramid", "desert_pyramid", "igloo", "shipwreck", "shipwreck_beached", "swamp_hut", "stronghold", "monument",
            "ocean_ruin_cold", "ocean_ruin_warm", "fortress", "nether_fossil", "end_city", "buried_treasure", "bastion_remnant",
            "village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga", "ruined_portal",
            "ruined_portal_desert", "ruined_portal_jungle", "ruined_portal_swamp", "ruined_portal_mountain", "ruined_portal_ocean",
            "ruined_portal_nether", "ancient_city", "trail_ruins", "trial_chambers");
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Scoreboard scoreboard = new Scoreboard();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final Queue<Runnable> pending = new ArrayDeque<>();
    private int tickCount;
    private boolean running = true;
    private boolean pvp = true;
    /** A dedicated server's "spawn-protection" setting; 0, the default here, turns it off. */
    private int spawnProtectionRadius;

    /** A server with an overworld (and empty nether and end), and the game's structures in the structure registry. */
    public MinecraftServer() {
        Registry<Structure> structures = registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (String name : STRUCTURES) {
            ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
            if (!structures.containsKey(id)) Registry.register(structures, id, new Structure(name));
        }
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
        playerList = new PlayerList(this);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }
    public PlayerList getPlayerList() { return playerList; }
    public Scoreboard getScoreboard() { return scoreboard; }
    /**
     * Every server here shares one static registry access, so the structures the constructor
     * registers stay for later servers; the game gives each server its own.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public GameRules getGameRules() { return overworld().getGameRules(); }
    public int getTickCount() { return tickCount; }
    public boolean isRunning() { return running; }
    /**
     * The wait flag is ignored and only isRunning changes; nothing stops ticking, unlike the
     * game's halt.
     */
    public void halt(boolean wait) { running = false; }
    public boolean isPvpAllowed() { return pvp; }
    public void setPvpAllowed(boolean b) { pvp = b; }
    public boolean isDedicatedServer() { return false; }
    public int getSpawnProtectionRadius() { return spawnProtectionRadius; }
    public void setSpawnProtectionRadius(int radius) { spawnProtectionRadius = radius; }
    /** Whether [pos] lies within the radius of the overworld's spawn, where players may not build. */
    public boolean isUnderSpawnProtection(ServerLevel level, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player) {
        // The player is ignored, so operators are not exempt; in the game only a dedicated server
        // checks this, and it exempts operators and skips it when there are none.
        if (level.dimension() != Level.OVERWORLD || spawnProtectionRadius <= 0) return false;
        net.minecraft.core.BlockPos spawn = level.getSharedSpawnPos();
        return Math.max(Math.abs(pos.getX() - spawn.getX()), Math.abs(pos.getZ() - spawn.getZ())) <= spawnProtectionRadius;
    }
    public boolean isSingleplayer() { return true; }
    public boolean isSameThread() { return true; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
    /**
     * Drops the message; the game logs it.
     */
    public void sendSystemMessage(Component message) {}

    /** Runs the task at the start of the next tick. */
    public void execute(Runnable task) { pending.add(task); }
    public void executeIfPossible(Runnable task) { execute(task); }

    /** One server tick: queued tasks, ServerTickEvent.Pre, every level, ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        Runnable task;
        while ((task = pending.poll()) != null) task.run();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(haveTime, this));
        tickChildren(haveTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(haveTime, this));
    }
    public void tickServer() { tickServer(() -> true); }
    /** Runs n server ticks. */
    public void tick(int n) { for (int i = 0; i < n; i++) tickServer(); }

    protected void tickChildren(BooleanSupplier haveTime) {
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick(haveTime);
    }
}
