package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.tags.FluidTags
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.LiquidBlock
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.server.level.ServerPlayer

/**
 * Removes the water or lava the player is aiming at (within reach) without
 * giving a bucket item.
 *
 * Scooping lava burns the player by the ability power and plays an
 * extinguish sound; water plays the bucket-fill sound.
 *
 * The ray is resolved with a server-side [ServerPlayer.pick] with fluids
 * included, so fluid blocks themselves can be hit.
 */
object StockpileHandler {

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        // The last argument includes fluids, so the ray stops at the fluid surface, with a reach
        // of 6 blocks.
        val hit = player.pick(6.0, 1.0f, true)
        if (hit.type != HitResult.Type.BLOCK) {
            AbilityManager.reportFailure("aim at water or lava.")
            return false
        }
        val pos = (hit as BlockHitResult).blockPos
        // The fluid is read from the fluid state, so waterlogged blocks also count as water.
        val fluid = level.getFluidState(pos)
        val isWater = fluid.`is`(FluidTags.WATER)
        val isLava = fluid.`is`(FluidTags.LAVA)
        if (!isWater && !isLava) {
            AbilityManager.reportFailure("that isn't water or lava.")
            return false
        }

        val state = level.getBlockState(pos)
        // The order matters. Liquid blocks go first, and the waterlogged check needs the property
        // present because reading a missing property throws.
        when {
            // Classic source/flowing water or lava: the fluid IS the block.
            state.block is LiquidBlock -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)
            // Waterlogged block (e.g. a waterlogged stair/slab): empty the
            // water without replacing the block itself.
            state.hasProperty(BlockStateProperties.WATERLOGGED)
                    && state.getValue(BlockStateProperties.WATERLOGGED) -> level.setBlock(
                pos,
                state.setValue(BlockStateProperties.WATERLOGGED, false),
                Block.UPDATE_ALL
            )
            // Any other block holding fluid: replace it with air.
            else -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)
        }

        // The fluid is removed before any damage, so it is gone even if the burn kills the player.
        if (isLava) {
            // Negative power is clamped to 0. Zero skips the burn, but the sound still plays.
            val dmg = HMsConfig.get(DittoAbility.STOCKPILE).power.toFloat().coerceAtLeast(0f)
            if (dmg > 0f) player.hurt(player.damageSources().hotFloor(), dmg)
            level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.8f, 1.4f)
        } else {
            level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.PLAYERS, 0.8f, 1.0f)
        }
        return true
    }
}
