// Stand-in for Minecraft's ServerChunkCache: only the level's chunk generator (its placed structures).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator = new ChunkGenerator();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public ChunkGenerator getGenerator() { return generator; }
    public ServerLevel getLevel() { return level; }
}
