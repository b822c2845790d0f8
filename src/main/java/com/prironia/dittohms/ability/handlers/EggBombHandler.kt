/*
 * Throws an egg-looking SeedProjectile along the player's view, but only after takeEgg has
 * accounted for one egg; with no egg nothing is spawned and the failure is reported. Blast
 * strength comes from the configured power, and direct damage is set to zero.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.entity.SeedProjectile
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items

/**
 * Egg Bomb: consumes one egg (free in creative) and throws it as a seed projectile
 * whose blast strength scales with the configured power.
 */
object EggBombHandler {

    private const val SPEED = 1.2f
    private const val SPREAD = 0.5f
    private const val BLAST_SCALE = 10.0f

    fun execute(player: ServerPlayer): Boolean {
        if (!takeEgg(player)) {
            AbilityManager.reportFailure("you have no eggs to throw.")
            return false
        }
        val level = player.serverLevel()
        val cfg = HMsConfig.get(DittoAbility.EGG_BOMB)

        val bomb = SeedProjectile(level, player)
        bomb.setItem(ItemStack(Items.EGG))
        // A power below 1 is raised to 1, so the blast is never below 0.1; for example, a power of
        // 25 gives 25 / 10 = 2.5.
        bomb.blast = cfg.power.coerceAtLeast(1) / BLAST_SCALE
        bomb.damage = 0f
        bomb.shootFromRotation(player, player.xRot, player.yRot, 0f, SPEED, SPREAD)
        level.addFreshEntity(bomb)

        level.playSound(
            null, player.x, player.y, player.z,
            SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.8f, 0.6f,
        )
        return true
    }

    private fun takeEgg(player: ServerPlayer): Boolean {
        if (player.isCreative) return true
        val inv = player.inventory
        // Scans every inventory slot in order and takes one egg from the first egg stack found.
        // Creative players return true before the scan, so their eggs are never taken.
        for (i in 0 until inv.containerSize) {
            val stack = inv.getItem(i)
            if (stack.item == Items.EGG) {
                stack.shrink(1)
                return true
            }
        }
        return false
    }
}
