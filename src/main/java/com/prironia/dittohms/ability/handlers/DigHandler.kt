/*
 * Breaks the one shovel-mineable block the player aims at within five blocks. It checks aim, then
 * the block's tag, then build permission, in that order; each failure is reported through
 * AbilityManager and returns false.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.server.level.ServerPlayer
import net.minecraft.tags.BlockTags
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

/** Dig: break the targeted shovel-mineable block, dropping what a netherite shovel would. */
object DigHandler {

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        // Fluids are not hit because the last argument is false; a ray that reaches nothing still
        // comes back as a MISS result, which the next check rejects.
        val hit = player.pick(5.0, 1.0f, false)
        if (hit.type == HitResult.Type.MISS || hit !is BlockHitResult) {
            AbilityManager.reportFailure("aim at a block.")
            return false
        }
        val pos = hit.blockPos
        val state = level.getBlockState(pos)
        if (state.isAir || !state.`is`(BlockTags.MINEABLE_WITH_SHOVEL)) {
            AbilityManager.reportFailure("that block needs a shovel — try dirt, sand or gravel.")
            return false
        }
        if (!level.mayInteract(player, pos)) {
            AbilityManager.reportFailure("you cannot dig at that spot.")
            return false
        }
        val shovel = ItemStack(Items.NETHERITE_SHOVEL)
        // Drops are rolled before the block is removed, with a new netherite shovel as the tool,
        // so the item the player holds plays no part in the loot.
        Block.dropResources(state, level, pos, null, player, shovel)
        level.removeBlock(pos, false)
        level.levelEvent(2001, pos, Block.getId(state)) // block-break particles
        return true
    }
}
