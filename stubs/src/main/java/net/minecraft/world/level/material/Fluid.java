// Stand-in for Minecraft's Fluid: a kind of fluid (empty, water, lava) with its default state.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class Fluid {
    public FluidState defaultFluidState() { return new FluidState(this, 0, false); }

    public boolean isSame(Fluid other) { return other == this; }

    public boolean is(TagKey<Fluid> tag) { return tag.contains(this); }
}
