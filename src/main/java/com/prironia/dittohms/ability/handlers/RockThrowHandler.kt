package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.entity.SeedProjectile
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.tags.BlockTags
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks

/**
 * Hurls a real block as a boulder. It fires a [SeedProjectile] loaded with the
 * block's item and flagged to place that block when it lands.
 *
 * The rock is consumed from stone the player actually has (cobblestone,
 * stone, andesite, …) so it can't be spammed for free. Damage scales with the
 * ability power.
 */
object RockThrowHandler {

    private const val SPEED = 1.6f
    private const val SPREAD = 0.4f
    private const val DAMAGE_SCALE = 0.1f // power * this = base boulder damage

    fun execute(player: ServerPlayer): Boolean {
        // The rock is taken before anything is spawned, so a failed lookup consumes nothing and
        // nothing is thrown.
        val rock = takeRock(player)
        if (rock == null) {
            AbilityManager.reportFailure("you have no stone to throw.")
            return false
        }
        val level = player.serverLevel()

        val shot = SeedProjectile(level, player)
        shot.item = rock
        // Power is floored at 1, so the damage is never zero: power 20 gives 2.0 and power 0 or
        // below gives 0.1.
        shot.damage = HMsConfig.get(DittoAbility.ROCK_THROW).power
            .coerceAtLeast(1) * DAMAGE_SCALE
        shot.landsAsBlock = true
        shot.shootFromRotation(player, player.xRot, player.yRot, 0f, SPEED, SPREAD)
        level.addFreshEntity(shot)

        level.playSound(
            null, player.x, player.y, player.z, SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.9f, 0.7f
        )
        return true
    }

    /**
     * Pulls one rock block out of the player's inventory. Creative players get
     * cobblestone without spending anything.
     */
    private fun takeRock(player: ServerPlayer): ItemStack? {
        // Creative players get a fresh stack and their inventory is never touched.
        if (player.isCreative) return ItemStack(Items.COBBLESTONE)
        val inv = player.inventory
        // Slots are scanned in index order, and the first qualifying stack is the one spent.
        for (i in 0 until inv.containerSize) {
            val stack = inv.getItem(i)
            val item = stack.item
            if (item is BlockItem) {
                val state = item.block.defaultBlockState()
                if (
                    state.`is`(BlockTags.BASE_STONE_OVERWORLD)
                    || state.`is`(BlockTags.STONE_BRICKS)
                    || state.`is`(Blocks.COBBLESTONE)
                    || state.`is`(Blocks.MOSSY_COBBLESTONE)
                    || state.`is`(Blocks.BLACKSTONE)
                    || state.`is`(Blocks.COBBLED_DEEPSLATE)
                ) {
                    // The copy is taken before the shrink because a stack of one is empty
                    // afterwards and would leave nothing to throw.
                    return stack.copyWithCount(1).also { stack.shrink(1) }
                }
            }
        }
        return null
    }
}
