package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.block.Blocks

/**
 * Earthquake: every soft surface block within the configured radius (1–16) around the
 * player may shift up a block, crack apart, or hold.
 */
object EarthquakeHandler {

    private const val SURFACE_SEARCH = 4
    private const val MAX_HARDNESS = 3.0f

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val center: BlockPos = player.blockPosition()
        // Power sets the radius. For example, a radius of 3 covers 28 columns, because the centre
        // is skipped.
        val radius: Int = HMsConfig.get(DittoAbility.EARTHQUAKE).power.coerceIn(1, 16)
        var shaken = 0
        for (dx in -radius..radius) {
            for (dz in -radius..radius) {
                // The player's own column is skipped so the ground under them is never moved or
                // broken.
                if (dx == 0 && dz == 0) continue
                if (dx * dx + dz * dz > radius * radius) continue
                val surface = surfaceOf(level, center.offset(dx, 0, dz)) ?: continue
                // A shift writes into the block above, so permission is needed for both cells.
                if (!level.mayInteract(player, surface) || !level.mayInteract(player, surface.above())) continue
                if (shake(level, surface)) shaken++
            }
        }
        // Every roll can come up "holds", so this can fail even on soft ground.
        if (shaken == 0) {
            AbilityManager.reportFailure("the ground here will not move.")
            return false
        }
        level.playSound(null, center, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.8f, 0.4f)
        return true
    }

    /** Topmost non-air block with air above it, searched from one above down to [SURFACE_SEARCH] below. */
    private fun surfaceOf(level: ServerLevel, at: BlockPos): BlockPos? {
        // Scans top-down, so the highest surface within one above to four below wins.
        for (dy in 1 downTo -SURFACE_SEARCH) {
            val p = at.above(dy)
            if (!level.getBlockState(p).isAir && level.getBlockState(p.above()).isAir) return p.immutable()
        }
        return null
    }

    /** 1/3 chance each: shift up, crack (destroy), or the ground holds. Only soft blocks. */
    private fun shake(level: ServerLevel, pos: BlockPos): Boolean {
        val state = level.getBlockState(pos)
        // Only the state is moved or destroyed, so blocks with block entities are left alone.
        if (state.hasBlockEntity()) return false
        val hardness = state.getDestroySpeed(level, pos)
        if (hardness < 0f) return false                                 // unbreakable (bedrock)
        // A block moves only if both its blast resistance and its hardness are at most 3.
        if (state.block.explosionResistance > MAX_HARDNESS) return false // stone+ holds
        if (hardness > MAX_HARDNESS) return false                        // harder blocks hold
        return when (level.random.nextInt(3)) {
            0 -> { // shifts up
                val above = pos.above()
                // A blocked cell above counts as holding, not as shaken.
                if (!level.getBlockState(above).canBeReplaced()) return false
                level.setBlockAndUpdate(above, state)
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState())
                true
            }
            1 -> { // cracks open
                level.destroyBlock(pos, false)
                true
            }
            else -> false // holds
        }
    }
}
