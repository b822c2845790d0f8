// Stand-in for Minecraft's Biome: a biome reduced to its generation settings (its flowers).
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Holds only generation settings, unlike Minecraft's Biome, which also carries climate,
 * special-effects and mob-spawn settings and has no withFlowers factory like the one here.
 */
public class Biome {
    private final BiomeGenerationSettings generationSettings;

    public Biome(BiomeGenerationSettings generationSettings) { this.generationSettings = generationSettings; }

    public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }

    /** A biome whose one flower feature is a patch of the given flowers (none: no flower feature). */
    public static Biome withFlowers(List<BlockState> flowers) {
        if (flowers.isEmpty()) return new Biome(new BiomeGenerationSettings(List.of()));
        ConfiguredFeature<?, ?> place = new ConfiguredFeature<>(Feature.SIMPLE_BLOCK,
                new SimpleBlockConfiguration(BlockStateProvider.of(flowers)));
        ConfiguredFeature<?, ?> patch = new ConfiguredFeature<>(Feature.FLOWER,
                new RandomPatchConfiguration(64, 7, 3, Holder.direct(new PlacedFeature(Holder.direct(place)))));
        return new Biome(new BiomeGenerationSettings(List.of(patch)));
    }
}
