package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

/**
 * Converts the dirt/grass/path block the player is aiming at (within reach),
 * or the one just below it, to farmland, with no tool and no durability.
 *
 * The hit block is decided by a server-side [ServerPlayer.pick].
 */
object RototillerHandler {

    private const val REACH = 4.0

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        // The last argument excludes fluids, so the ray passes through water to the block beneath
        // it.
        val hit = player.pick(REACH, 1.0f, false)
        // Aimed block: the ray hit, else the block underfoot.
        val aimed =
            if (hit.type == HitResult.Type.BLOCK) (hit as BlockHitResult).blockPos
            else player.blockPosition().below()

        val target: BlockPos =
            when {
                tillable(level.getBlockState(aimed)) -> aimed
                // Falls back one block lower, so aiming at a plant or snow layer on top of dirt
                // still tills the dirt.
                tillable(level.getBlockState(aimed.below())) -> aimed.below()
                else -> {
                    AbilityManager.reportFailure("aim at dirt, grass or a path block.")
                    return false
                }
            }

        val above = target.above()
        val overhead = level.getBlockState(above)
        if (!overhead.isAir) {
            // Only blocks with a collision shape block tilling. Non-colliding cover like grass is
            // broken with drops instead.
            if (!overhead.getCollisionShape(level, above).isEmpty) {
                AbilityManager.reportFailure("something is standing on that ground.")
                return false
            }
            level.destroyBlock(above, true, player) // shear off grass / flowers
        }

        // Coarse dirt and dirt paths become farmland directly in one step.
        level.setBlock(target, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL)
        return true
    }

    private fun tillable(state: BlockState): Boolean =
        state.`is`(Blocks.DIRT) || state.`is`(Blocks.GRASS_BLOCK)
            || state.`is`(Blocks.COARSE_DIRT) || state.`is`(Blocks.DIRT_PATH)
}
