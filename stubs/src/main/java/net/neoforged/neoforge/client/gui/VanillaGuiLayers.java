// Stand-in for NeoForge's VanillaGuiLayers: the names of vanilla's HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation FOOD_LEVEL = ResourceLocation.withDefaultNamespace("food_level");

    private VanillaGuiLayers() {}
}
