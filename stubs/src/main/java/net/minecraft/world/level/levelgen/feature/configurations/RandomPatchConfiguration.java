// Stand-in for Minecraft's RandomPatchConfiguration: a patch of tries of one placed feature.
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record RandomPatchConfiguration(int tries, int xzSpread, int ySpread, Holder<PlacedFeature> feature)
        implements FeatureConfiguration {
}
