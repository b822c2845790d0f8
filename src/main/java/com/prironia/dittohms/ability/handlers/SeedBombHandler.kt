package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.entity.SeedProjectile
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items

/**
 * Entry point for Seed Bomb.
 */
object SeedBombHandler {

    private const val SPEED = 1.2f
    private const val SPREAD = 0.5f

    /** Blast scale: power divided by this gives the blast. */
    private const val BLAST_SCALE = 10.0f

    /** An item whose id contains "seed" counts as a seed. */
    private fun isSeed(stack: ItemStack): Boolean =
        BuiltInRegistries.ITEM.getKey(stack.item).path.contains("seed")

    /** Throws a seed bomb, taking a seed from the inventory. In creative mode nothing is used up and a real seed is thrown. */
    fun execute(player: ServerPlayer): Boolean {
        val seed = takeSeed(player)
        if (seed == null) {
            AbilityManager.reportFailure("you have no seeds to throw.")
            return false
        }
        val level = player.serverLevel()
        val cfg = HMsConfig.get(DittoAbility.SEED_BOMB)

        // Power 25 gives blast 2.5; power 0 or below is raised to 1, giving 0.1.
        val proj = SeedProjectile(level, player).apply {
            // A fresh one-item stack, so the projectile never holds the inventory stack.
            setItem(ItemStack(seed))
            // The blast is power scaled by BLAST_SCALE; power is at least 1
            blast = cfg.power.coerceAtLeast(1) / BLAST_SCALE
            damage = 0f   // no direct damage
            shootFromRotation(player, player.xRot, player.yRot, 0f, SPEED, SPREAD)
        }

        level.addFreshEntity(proj)
        level.playSound(null, player.x, player.y, player.z,
            SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.8f, 0.6f)
        return true
    }

    /** Takes one seed from the inventory and uses it up; in creative mode a seed is given without using any. */
    private fun takeSeed(player: ServerPlayer): Item? {
        // Creative players always throw this fixed item and their inventory is left untouched.
        if (player.isCreative) {
            return Items.WHEAT_SEEDS
        }
        val size = player.inventory.containerSize
        // The first seed stack in slot order is the one used.
        for (i in 0 until size) {
            val stack = player.inventory.getItem(i)
            if (isSeed(stack)) {
                val item = stack.item
                // Item is read before shrinking, because shrinking the last seed leaves an empty
                // stack that no longer reports its item.
                stack.shrink(1)
                return item
            }
        }
        return null
    }
}
