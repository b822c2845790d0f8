// Stand-in for Minecraft's Structure: a kind of generated structure (a village, a monument), known by name.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
    private final String name;

    public Structure(String name) { this.name = name; }

    public String name() { return name; }

    @Override public String toString() { return "Structure[" + name + "]"; }
}
