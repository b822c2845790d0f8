// Stand-in for Minecraft's ChestType: a chest alone, or the left/right half of a double chest.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE("single"), LEFT("left"), RIGHT("right");

    private final String name;

    ChestType(String name) { this.name = name; }

    public ChestType getOpposite() {
        return this == SINGLE ? SINGLE : this == LEFT ? RIGHT : LEFT;
    }

    public String getSerializedName() { return name; }
}
