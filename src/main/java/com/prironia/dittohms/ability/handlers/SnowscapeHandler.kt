package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.SnowLayerBlock

/**
 * Passive — turns the ground in a circle around the player to frost: water
 * source blocks at foot level minus one freeze to frosted ice, and bare sturdy
 * ground gets a single snow layer. Runs only every few ticks.
 */
object SnowscapeHandler {

    private const val INTERVAL = 5 // server ticks between passes (0.25 s)

    fun tick(player: ServerPlayer) {
        // Runs only on ticks divisible by 5, which is one pass in five.
        if (player.tickCount % INTERVAL != 0) return
        val level = player.serverLevel()
        // The radius is clamped to 1..8, so a pass scans at most a 17×17 square of 289 columns.
        val radius = HMsConfig.get(DittoAbility.SNOWSCAPE).power.coerceIn(1, 8)
        val feet = player.blockPosition()

        for (dx in -radius..radius) {
            for (dz in -radius..radius) {
                // Keeps only a disc: radius 2 keeps 13 of the 25 columns.
                if (dx * dx + dz * dz > radius * radius) continue
                val pos = BlockPos(feet.x + dx, feet.y, feet.z + dz)
                val below = pos.below()
                val belowState = level.getBlockState(below)

                // Only water source blocks freeze; flowing water and waterlogged blocks are left alone. Water is checked
                // first, so a pond never gets snow placed over it.
                if (belowState.`is`(Blocks.WATER) && belowState.fluidState.isSource) {
                    level.setBlockAndUpdate(below, Blocks.FROSTED_ICE.defaultBlockState())
                } else if (
                    level.getBlockState(pos).isAir
                    && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                    && Blocks.SNOW.defaultBlockState().canSurvive(level, pos)
                ) {
                    // Snow is placed only where the spot is still air, so repeated passes never
                    // stack layers.
                    level.setBlockAndUpdate(pos, Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 1))
                }
            }
        }
    }
}
