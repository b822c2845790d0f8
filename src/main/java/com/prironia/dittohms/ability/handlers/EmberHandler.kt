/*
 * Tries at most one block action on what the player aims at within five blocks: priming TNT,
 * lighting an unlit campfire, or placing fire on the face that was hit, tried in that order.
 * Separately, it sets burning any live entity other than the player that lies close to the look
 * direction. The result is true if the block step or any ignition succeeded, and the block action
 * is skipped when no block is hit.
 */
package com.prironia.dittohms.ability.handlers

import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.block.BaseFireBlock
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.CampfireBlock
import net.minecraft.world.level.block.TntBlock
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

/**
 * Ember: lights the targeted block — primes TNT, lights an unlit campfire, or sets fire
 * to the adjacent face — and sets alight entities in a narrow cone in front.
 */
object EmberHandler {

    /** Returns whether anything was lit. */
    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        var success = false

        val hit = player.pick(5.0, 1.0f, false)
        if (hit.type == HitResult.Type.BLOCK) {
            val blockHit = hit as BlockHitResult
            val pos: BlockPos = blockHit.blockPos
            val state = level.getBlockState(pos)
            val firePos = pos.relative(blockHit.direction)

            when {
                // Prime TNT.
                state.block is TntBlock && level.mayInteract(player, pos) -> {
                    // explode only spawns the primed TNT; the block itself is cleared next so the
                    // TNT block does not stay in place beside it.
                    TntBlock.explode(level, pos)
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE)
                    success = true
                }

                // Light a campfire.
                state.block is CampfireBlock && !state.getValue(CampfireBlock.LIT) && level.mayInteract(player, pos) -> {
                    level.setBlock(pos, state.setValue(CampfireBlock.LIT, true), Block.UPDATE_ALL_IMMEDIATE)
                    level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1f, level.random.nextFloat() * 0.4f + 0.8f)
                    success = true
                }

                // Set fire to the adjacent face.
                level.mayInteract(player, firePos) && BaseFireBlock.canBePlacedAt(level, firePos, blockHit.direction) -> {
                    level.setBlock(firePos, BaseFireBlock.getState(level, firePos), Block.UPDATE_ALL_IMMEDIATE)
                    level.playSound(null, firePos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1f, level.random.nextFloat() * 0.4f + 0.8f)
                    success = true
                }
            }
        }

        // Ignite entities roughly in front of the player.
        val look = player.lookAngle
        // The player's box is stretched four blocks along the look and padded by half a block;
        // this only gathers candidates for the angle test below.
        val aabb = player.boundingBox.expandTowards(look.scale(4.0)).inflate(0.5)
        for (target in level.getEntities(player, aabb) { it.isAlive && it != player }) {
            val toward = (target.position().subtract(player.position())).normalize()
            // Both vectors are unit length, so a dot product above 0.85 means the target's
            // position lies within about 32 degrees of the look direction; a target straight ahead
            // gives 1.0.
            if (toward.dot(look) > 0.85) {
                target.igniteForTicks(100) // 5 seconds
                success = true
            }
        }
        return success
    }
}
