// Stand-in for Minecraft's DyeColor: the sixteen dye colours with their names and firework colours.
package net.minecraft.world.item;

/**
 * Lists the dye colours; byId wraps stray ids (-1 gives BLACK) where Minecraft gives WHITE.
 */
public enum DyeColor {
    WHITE("white", 0xF0F0F0), ORANGE("orange", 0xEB8844), MAGENTA("magenta", 0xC354CD),
    LIGHT_BLUE("light_blue", 0x6689D3), YELLOW("yellow", 0xDECF2A), LIME("lime", 0x41CD34),
    PINK("pink", 0xD88198), GRAY("gray", 0x434343), LIGHT_GRAY("light_gray", 0xABABAB),
    CYAN("cyan", 0x287697), PURPLE("purple", 0x7B2FBE), BLUE("blue", 0x253192),
    BROWN("brown", 0x51301A), GREEN("green", 0x3B511A), RED("red", 0xB3312C), BLACK("black", 0x1E1B1B);

    private final String name;
    private final int fireworkColor;

    DyeColor(String name, int fireworkColor) {
        this.name = name;
        this.fireworkColor = fireworkColor;
    }

    public int getId() { return ordinal(); }

    public String getName() { return name; }

    public int getFireworkColor() { return fireworkColor; }

    public static DyeColor byId(int id) { return values()[Math.floorMod(id, values().length)]; }

    @Override public String toString() { return name; }
}
