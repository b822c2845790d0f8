// Stand-in for Minecraft's FlowingFluid: water or lava, as a source or flowing form.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    private FlowingFluid source;
    private FlowingFluid flowing;

    /** Pairs a source fluid with its flowing form. */
    static void pair(FlowingFluid source, FlowingFluid flowing) {
        source.source = flowing.source = source;
        source.flowing = flowing.flowing = flowing;
    }

    public Fluid getSource() { return source; }

    public Fluid getFlowing() { return flowing; }

    public FluidState getSource(boolean falling) { return new FluidState(source, 8, true); }

    public FluidState getFlowing(int amount, boolean falling) { return new FluidState(flowing, amount, false); }

    @Override public FluidState defaultFluidState() { return this == source ? getSource(false) : getFlowing(7, false); }

    @Override public boolean isSame(Fluid other) { return other == source || other == flowing; }
}
