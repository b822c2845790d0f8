// Stand-in for Minecraft's FluidState: the fluid in a block, with its amount and whether it is a source.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/**
 * Built fresh on each call and compared by value, while Minecraft shares each FluidState and
 * compares by identity.
 */
public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean source;

    public FluidState(Fluid type, int amount, boolean source) {
        this.type = type;
        this.amount = amount;
        this.source = source;
    }

    public Fluid getType() { return type; }

    public int getAmount() { return amount; }

    public boolean isSource() { return source; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean is(TagKey<Fluid> tag) { return tag.contains(type); }

    public boolean is(Fluid fluid) { return type == fluid; }

    public float getOwnHeight() { return amount / 9.0f; }

    @Override public boolean equals(Object o) {
        return o instanceof FluidState f && f.type == type && f.amount == amount && f.source == source;
    }

    @Override public int hashCode() { return type.hashCode() * 31 + amount * 2 + (source ? 1 : 0); }
}
