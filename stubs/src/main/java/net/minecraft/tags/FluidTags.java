// Stand-in for Minecraft's FluidTags: water and lava, each bound to its two fluids.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace("water"));
    public static final TagKey<Fluid> LAVA = TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace("lava"));

    static {
        // These contents are fixed here, whereas in Minecraft data packs fill fluid tags.
        BuiltInRegistries.FLUID.bindTag(WATER, List.of(Fluids.WATER, Fluids.FLOWING_WATER));
        BuiltInRegistries.FLUID.bindTag(LAVA, List.of(Fluids.LAVA, Fluids.FLOWING_LAVA));
    }

    private FluidTags() {}
}
