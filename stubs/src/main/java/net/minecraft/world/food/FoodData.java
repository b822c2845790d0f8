// Stand-in for Minecraft's FoodData: food level, saturation and exhaustion, as the game keeps them.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5f;
    private float exhaustionLevel;
    private int tickTimer;
    private int lastFoodLevel = 20;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int n) { foodLevel = n; }
    public int getLastFoodLevel() { return lastFoodLevel; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float f) { saturationLevel = f; }
    public float getExhaustionLevel() { return exhaustionLevel; }
    public void setExhaustion(float f) { exhaustionLevel = f; }
    public boolean needsFood() { return foodLevel < 20; }

    public void eat(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
        saturationLevel = Math.max(0f, Math.min(foodLevel, saturationLevel + saturation));
    }
    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }

    public void addExhaustion(float f) { exhaustionLevel = Math.min(exhaustionLevel + f, 40f); }

    /** Burns exhaustion (saturation first, then food), heals when well fed and starves when empty. */
    public void tick(Player player) {
        lastFoodLevel = foodLevel;
        if (exhaustionLevel > 4f) {
            exhaustionLevel -= 4f;
            // Food falls here even on Peaceful, where Minecraft leaves it unchanged.
            if (saturationLevel > 0f) saturationLevel = Math.max(saturationLevel - 1f, 0f);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        boolean regen = player.level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_NATURAL_REGENERATION);
        if (regen && saturationLevel > 0f && player.isHurt() && foodLevel >= 20) {
            if (++tickTimer >= 10) {
                float f = Math.min(saturationLevel, 6f);
                player.heal(f / 6f);
                addExhaustion(f);
                tickTimer = 0;
            }
        } else if (regen && foodLevel >= 18 && player.isHurt()) {
            if (++tickTimer >= 80) {
                player.heal(1f);
                addExhaustion(6f);
                tickTimer = 0;
            }
        } else if (foodLevel <= 0) {
            if (++tickTimer >= 80) {
                // Starves only above 10 health at every difficulty, unlike Minecraft, which also
                // starves down to 1 health on Normal and to death on Hard.
                if (player.getHealth() > 10f) player.hurt(player.damageSources().starve(), 1f);
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        tag.putInt("foodLevel", foodLevel);
        tag.putInt("foodTickTimer", tickTimer);
        tag.putFloat("foodSaturationLevel", saturationLevel);
        tag.putFloat("foodExhaustionLevel", exhaustionLevel);
    }
    public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        if (tag.contains("foodLevel")) {
            foodLevel = tag.getInt("foodLevel");
            tickTimer = tag.getInt("foodTickTimer");
            saturationLevel = tag.getFloat("foodSaturationLevel");
            exhaustionLevel = tag.getFloat("foodExhaustionLevel");
        }
    }
}
