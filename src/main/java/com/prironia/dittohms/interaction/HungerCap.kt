package com.prironia.dittohms.interaction

import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack

/**
 * Refuses eating while the player's food level is at or above the cap set by their running toggles.
 */
object HungerCap {

    /** True if this food item should be refused right now. Handles the toast itself. */
    fun refusesFood(player: Player, stack: ItemStack): Boolean {
        // Non-server players are never refused, so the decision and toast happen once,
        // server-side.
        val sp = player as? ServerPlayer ?: return false
        val food = stack.get(DataComponents.FOOD) ?: return false
        if (food.canAlwaysEat()) return false                  // always-edible foods bypass

        val cap = AbilityManager.foodCap(sp)
        // 20 is the vanilla maximum food level, so a cap of 20 or more never blocks.
        if (cap >= 20) return false                            // no cap in effect
        val level = sp.foodData.foodLevel
        // The cap itself already counts as full: with cap 14, level 13 can eat but level 14 is
        // refused.
        if (level < cap) return false                          // below cap → can eat

        sp.displayClientMessage(
            Component.literal(
                "§7Full — your toggles hold you at §f$cap§7. Switch one off to eat more."
            ), true
        )
        return true
    }
}
