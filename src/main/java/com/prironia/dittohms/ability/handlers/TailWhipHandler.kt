package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.mixin.BrushableCompleteMixin
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.BrushableBlock
import net.minecraft.world.level.block.entity.BrushableBlockEntity
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

/**
 * TAIL_WHIP — strikes the block within reach: turns rooted dirt into dirt and
 * drops hanging roots, or makes a brushable block hand over its buried item.
 *
 * For brushables this calls [BrushableBlockEntity]'s own (mixin-exposed)
 * brushing completion routine.
 */
object TailWhipHandler {

    private const val REACH = 5.0 // blocks

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()

        // With fluids excluded, the ray passes through water and lava to the block behind.
        val hit = player.pick(REACH, 1f, false)
        // The type check and the smart cast both guard the BlockHitResult use below.
        if (hit.type != HitResult.Type.BLOCK || hit !is BlockHitResult) {
            AbilityManager.reportFailure("aim at something worth sweeping.")
            return false
        }
        val pos = hit.blockPos
        val state = level.getBlockState(pos)

        // Rooted dirt: turn it into plain dirt and drop the roots.
        if (state.`is`(Blocks.ROOTED_DIRT)) {
            level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState())
            Block.popResource(level, pos, ItemStack(Items.HANGING_ROOTS))
            level.playSound(null, pos, SoundEvents.ROOTED_DIRT_BREAK, SoundSource.BLOCKS, 1f, 1.1f)
            return true
        }

        if (state.block !is BrushableBlock) {
            AbilityManager.reportFailure("there is nothing loose there to sweep away.")
            return false
        }
        // A brushable block can lack its block entity; that case is reported rather than cast.
        val blockEntity = level.getBlockEntity(pos) as? BrushableBlockEntity
        if (blockEntity == null) {
            AbilityManager.reportFailure("${state.block.name.string} has nothing buried in it to sweep out.")
            return false
        }

        // Completes the brushing immediately, as the player.
        (blockEntity as BrushableCompleteMixin).invokeBrushingCompleted(player)
        // Success is judged by re-reading the block state after completion. The sound only plays
        // once the brushable block has been replaced.
        if (level.getBlockState(pos).block is BrushableBlock) {
            // Completion did not consume this block.
            AbilityManager.reportFailure("${state.block.name.string} would not give up what is buried in it.")
            return false
        }
        // A null player sends the sound to every nearby player, including the user.
        level.playSound(null, pos, SoundEvents.BRUSH_GENERIC, SoundSource.BLOCKS, 1f, 1.3f)
        return true
    }
}
