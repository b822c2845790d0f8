// Stand-in for Minecraft's BiomeGenerationSettings: only the biome's flower features.
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class BiomeGenerationSettings {
    private final List<ConfiguredFeature<?, ?>> flowerFeatures;

    /**
     * Minecraft derives these from the biome's features; here they are given directly.
     */
    public BiomeGenerationSettings(List<ConfiguredFeature<?, ?>> flowerFeatures) { this.flowerFeatures = List.copyOf(flowerFeatures); }

    public List<ConfiguredFeature<?, ?>> getFlowerFeatures() { return flowerFeatures; }
}
