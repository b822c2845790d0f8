// Stand-in for Minecraft's FoodProperties: what eating an item restores.
package net.minecraft.world.food;

/**
 * Holds no effects or converted item, which Minecraft's record also carries.
 */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds) {
    public int eatDurationTicks() { return (int) (eatSeconds * 20f); }

    /** Stand-in for FoodProperties.Builder. */
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = 1.6f;

        public Builder nutrition(int n) { nutrition = n; return this; }
        public Builder saturationModifier(float f) { saturationModifier = f; return this; }
        public Builder alwaysEdible() { canAlwaysEat = true; return this; }
        public Builder fast() { eatSeconds = 0.8f; return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2f, canAlwaysEat, eatSeconds); }
    }
}
