/*
 * Places a lava source against the face of the block the player aims at, with the pick distance
 * taken from the configured power and never below one block. Four checks run first: a block must
 * be hit, the spot must not be the player's feet or head block, the player must be allowed to
 * interact there, and the spot must be replaceable. Any failed check is reported and returns
 * false.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

/**
 * Eruption: places lava against the face of the targeted block, within a reach set by
 * the configured power.
 */
object EruptionHandler {

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val reach = HMsConfig.get(DittoAbility.ERUPTION).power.coerceAtLeast(1).toDouble()
        // Fluids are excluded, so the ray passes through water or lava to a solid block behind it.
        val hit = player.pick(reach, 0f, false)
        if (hit.type != HitResult.Type.BLOCK) {
            AbilityManager.reportFailure("aim at a block within $reach blocks — there is nothing to erupt onto.")
            return false
        }
        val blockHit = hit as BlockHitResult
        val target: BlockPos = blockHit.blockPos.relative(blockHit.direction)
        // Only the feet block and the one above it are compared, so a spot right beside the player
        // still passes this check.
        if (target == player.blockPosition() || target == player.blockPosition().above()) {
            AbilityManager.reportFailure("too close — you would be standing in it.")
            return false
        }
        if (!level.mayInteract(player, target)) {
            AbilityManager.reportFailure("something here refuses to burn — you cannot build at that spot.")
            return false
        }
        if (!level.getBlockState(target).canBeReplaced()) {
            AbilityManager.reportFailure("there is no room there for it to pool.")
            return false
        }
        level.setBlockAndUpdate(target, Blocks.LAVA.defaultBlockState())
        level.playSound(null, target, SoundEvents.BUCKET_EMPTY_LAVA, SoundSource.PLAYERS, 1f, 0.8f)
        return true
    }
}
