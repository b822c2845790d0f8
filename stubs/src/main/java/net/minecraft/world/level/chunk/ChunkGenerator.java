// Stand-in for Minecraft's ChunkGenerator: only the structures placed in the level, found by distance.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    private final List<Pair<BlockPos, Holder<Structure>>> structures = new ArrayList<>();

    /** Records that [structure] stands at [pos] (the host's way to "generate" one). */
    public void addStructure(BlockPos pos, Holder<Structure> structure) { structures.add(Pair.of(pos.immutable(), structure)); }

    /** The nearest placed structure of [set] within [searchRadius] chunks of [pos] (horizontally), or null. */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> set, BlockPos pos,
                                                                    int searchRadius, boolean skipKnownStructures) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDist = Double.MAX_VALUE;
        for (Pair<BlockPos, Holder<Structure>> s : structures) {
            if (!set.stream().anyMatch(h -> h.value() == s.getSecond().value())) continue;
            int dx = (s.getFirst().getX() >> 4) - (pos.getX() >> 4), dz = (s.getFirst().getZ() >> 4) - (pos.getZ() >> 4);
            if (Math.abs(dx) > searchRadius || Math.abs(dz) > searchRadius) continue;
            double d = (double) dx * dx + (double) dz * dz;
            if (d < bestDist) { bestDist = d; best = s; }
        }
        return best;
    }
}
