package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.block.Blocks

/**
 * Places a temporary wall of barrier blocks in front of the player.
 *
 * The wall is remembered so [tick] can take it down once it expires.
 */
object BarrierHandler {

    /**
     * The dimension is kept as its id string and matched against the server's levels when needed.
     * Expiry is in that level's game ticks.
     */
    private class Wall(val dimension: String, val blocks: List<BlockPos>, val expiry: Long)

    private val walls = mutableMapOf<UUID, Wall>()

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()

        // Pressing again resets the wall rather than stacking a second one on the first.
        clear(player)

        val facing = player.direction
        val horizontal = facing.clockWise
        /**
         * The block directly in front of the player at foot height is the bottom middle of the
         * wall.
         */
        val base = player.blockPosition().relative(facing)

        val placed = mutableListOf<BlockPos>()

        // A 3-wide, 3-tall wall one block out, respecting what the world will let us overwrite.
        for (side in -1..1) {
            for (up in 0..2) {
                // `side` runs along the facing's clockwise direction and `up` goes from feet to
                // two above, giving 9 positions.
                val pos = base.relative(horizontal, side).above(up)
                val state = level.getBlockState(pos)

                // Occupied positions are skipped, so the wall can have gaps, and only positions
                // actually placed are recorded.
                if (state.canBeReplaced()) {
                    level.setBlockAndUpdate(pos, Blocks.BARRIER.defaultBlockState())
                    placed += pos.immutable()
                }
            }
        }

        if (placed.isEmpty()) {
            AbilityManager.reportFailure("there is no room in front of you for a wall.")

            return false
        }

        /**
         * Lasts at least 20 ticks, even if power is zero or negative.
         */
        val duration = HMsConfig[DittoAbility.BARRIER].power.coerceAtLeast(20)

        walls[player.uuid] = Wall(
            dimension = level.dimension().location().toString(),
            blocks = placed,
            expiry = level.gameTime + duration,
        )

        level.playSound(null, base, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.6f, 1.8f)

        return true
    }

    /** Removes expired walls, and forgets walls whose dimension can no longer be found. */
    fun tick(server: MinecraftServer) {
        if (walls.isEmpty()) return

        val iterator = walls.iterator()

        while (iterator.hasNext()) {
            val (_, wall) = iterator.next()
            val level = levelOf(server, wall)
            // When the dimension is not found, the entry is dropped without tearing down, so its
            // barriers stay in the world.
            if (level == null) {
                iterator.remove()
                continue
            }

            if (level.gameTime >= wall.expiry) {
                tearDown(level, wall)
                iterator.remove()
            }
        }
    }

    /** Takes down the player's wall, if there is one. */
    fun clear(player: ServerPlayer) {
        val wall = walls.remove(player.uuid) ?: return

        // The entry is removed even when its level is not found.
        levelOf(player.server, wall)?.let { tearDown(it, wall) }
    }

    /** Only clears positions that still hold a barrier. */
    private fun tearDown(level: ServerLevel, wall: Wall) {
        for (pos in wall.blocks) {
            // A position that no longer holds a barrier is left alone, so blocks placed there
            // since are kept.
            if (level.getBlockState(pos).`is`(Blocks.BARRIER)) {
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState())
            }
        }

        wall.blocks.firstOrNull()?.let {
            level.playSound(null, it, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.5f, 1.6f)
        }
    }

    private fun levelOf(server: MinecraftServer, wall: Wall) =
        server.allLevels.firstOrNull { it.dimension().location().toString() == wall.dimension }
}
