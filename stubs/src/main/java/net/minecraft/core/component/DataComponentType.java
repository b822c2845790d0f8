// Stand-in for Minecraft's DataComponentType: the typed key of one item-stack component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
