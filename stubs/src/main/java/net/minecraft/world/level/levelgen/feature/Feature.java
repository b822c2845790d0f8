// Stand-in for Minecraft's Feature: a kind of world-generation feature, known by name.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;

/**
 * Carries only a name and places nothing, unlike Minecraft's Feature, which generates blocks.
 */
public class Feature<FC extends FeatureConfiguration> {
    public static final Feature<RandomPatchConfiguration> FLOWER = new Feature<>("flower");
    public static final Feature<SimpleBlockConfiguration> SIMPLE_BLOCK = new Feature<>("simple_block");

    private final String name;

    public Feature(String name) { this.name = name; }

    @Override public String toString() { return "Feature[" + name + "]"; }
}
