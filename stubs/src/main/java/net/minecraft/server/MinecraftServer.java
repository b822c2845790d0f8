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
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Scoreboard scoreboard = new Scoreboard();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final Queue<Runnable> pending = new ArrayDeque<>();
    private int tickCount;
    private boolean running = true;
    private boolean pvp = true;

    /** A server with an overworld (and empty nether and end). */
    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
        playerList = new PlayerList(this);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }
    public PlayerList getPlayerList() { return playerList; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public GameRules getGameRules() { return overworld().getGameRules(); }
    public int getTickCount() { return tickCount; }
    public boolean isRunning() { return running; }
    public void halt(boolean wait) { running = false; }
    public boolean isPvpAllowed() { return pvp; }
    public void setPvpAllowed(boolean b) { pvp = b; }
    public boolean isDedicatedServer() { return false; }
    public boolean isSingleplayer() { return true; }
    public boolean isSameThread() { return true; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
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
