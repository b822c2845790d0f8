package com.prironia.dittohms.ability

import com.prironia.dittohms.config.CostOrder
import com.prironia.dittohms.config.HMsConfig

import net.minecraft.server.level.ServerPlayer

/**
 * Charges and checks HM power costs.
 *
 * Costs come out of two pools: the player's hunger bar and their
 * total experience, in the order the config's cost order allows.
 */
object CostPayment {

    /** Whether [player] can afford [food] points of cost. */
    fun canAfford(player: ServerPlayer, food: Int): Boolean {
        // A zero or negative cost is free and touches neither pool.
        if (food <= 0) return true
        val order = HMsConfig.global().costOrder
        if (order.acceptsHunger() && player.foodData.foodLevel >= food) return true
        // Each pool must cover the whole cost alone; the two pools are never combined, matching
        // charge.
        if (order.acceptsXp() && player.totalExperience >= xpFor(food)) return true
        return false
    }

    /** Deducts [food] points' worth from the player. */
    fun charge(player: ServerPlayer, food: Int): Boolean {
        if (food <= 0) return true
        val order = HMsConfig.global().costOrder
        val xp = xpFor(food)
        // Pay the order's first enabled pool; only touch the second if the
        // first could not cover it (so a failed charge is effect-free).
        val first = if (order.xpFirst()) ::payXp else ::payHunger
        val second = if (order.xpFirst()) ::payHunger else ::payXp
        // Each slot's acceptance check matches the pool picked for that slot, so a pool the order
        // rejects is skipped.
        if ((if (order.xpFirst()) order.acceptsXp() else order.acceptsHunger()) && first(player, food, xp)) return true
        if ((if (order.xpFirst()) order.acceptsHunger() else order.acceptsXp()) && second(player, food, xp)) return true
        return false
    }

    /** A display string of the cost, as honestly as the order allows. */
    fun priceOf(food: Int): String = when (HMsConfig.global().costOrder) {
        CostOrder.HUNGER_ONLY -> "§f$food§7 food"
        CostOrder.XP_ONLY -> "§f${xpFor(food)}§7 experience"
        else -> "§f$food§7 food or §f${xpFor(food)}§7 experience"
    }

    private fun payHunger(player: ServerPlayer, food: Int, xp: Int): Boolean {
        if (player.foodData.foodLevel < food) return false
        // Taken straight off the food bar: exhaustion would drain saturation first and is capped.
        player.foodData.foodLevel -= food
        return true
    }

    private fun payXp(player: ServerPlayer, food: Int, xp: Int): Boolean {
        if (player.totalExperience < xp) return false
        // A negative amount removes experience points.
        player.giveExperiencePoints(-xp)
        return true
    }

    /**
     * A rate below 1 counts as 1, so the XP cost is never below the food cost; e.g. 3 food at rate
     * 5 costs 15 XP.
     */
    private fun xpFor(food: Int): Int =
        food * HMsConfig.global().xpPerHungerPoint.coerceAtLeast(1)
}
