/*
 * Moves the aimed-at block one cell along the axis nearest the player's look, taking a double
 * chest's other half and any block-entity data with it. execute checks the target, gathers the
 * positions to move and checks every destination. It then snapshots each block's state and data,
 * and clears, removes and re-places the blocks in that order. Each refusal is reported through
 * AbilityManager and returns false.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.Container
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.ChestBlock
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.ChestType
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

/**
 * Strength — "push": slides the aimed-at block one cell in the look direction.
 * Chest halves move together, inventory included. Can't push into something,
 * and won't move a block whose destination is occupied.
 */
object StrengthHandler {
    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        // Reach is 5 blocks, and the false argument leaves fluids out of the ray.
        val hit = player.pick(5.0, 1f, false)
        if (hit.type == HitResult.Type.MISS || hit !is BlockHitResult) {
            AbilityManager.reportFailure("aim at a block to push.")
            return false
        }
        val pos = hit.blockPos
        val state = level.getBlockState(pos)
        if (state.isAir) {
            AbilityManager.reportFailure("aim at a block to push.")
            return false
        }
        if (!state.fluidState.isEmpty) {
            AbilityManager.reportFailure("fluids can't be pushed.")
            return false
        }

        val look = player.lookAngle
        // Snaps the look to one axis; for example, a look of (0.3, -0.9, 0.1) gives DOWN.
        val dir = Direction.getNearest(look.x, look.y, look.z)

        val movers = mutableListOf(pos)
        if (state.block is ChestBlock && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            movers.add(pos.relative(ChestBlock.getConnectedDirection(state)))
        }
        val moving = movers.toHashSet()
        for (p in movers) {
            val dest = p.relative(dir)
            // A destination held by the other chest half counts as free because that half is
            // leaving; pushing an east-west chest east, the west half lands where the east half
            // stood.
            if (dest !in moving && !level.getBlockState(dest).canBeReplaced()) {
                AbilityManager.reportFailure("no room to push it that way.")
                return false
            }
        }

        // The snapshots are taken before anything changes, because removing a block below discards
        // its state and data.
        val snapshots = movers.map { p ->
            Snapshot(p.relative(dir), level.getBlockState(p), level.getBlockEntity(p)?.saveWithFullMetadata(level.registryAccess()))
        }

        // Empty containers first so removing them doesn't spill their items
        for (p in movers) (level.getBlockEntity(p) as? Container)?.clearContent()
        // Every old cell is emptied before any placement, so a half moving into its partner's old
        // cell is not erased afterwards.
        for (p in movers) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)
        for (s in snapshots) {
            level.setBlock(s.newPos, s.state, Block.UPDATE_ALL)
            s.nbt?.let { tag ->
                val moved = tag.copy().apply {
                    putInt("x", s.newPos.x)
                    putInt("y", s.newPos.y)
                    putInt("z", s.newPos.z)
                }
                level.getBlockEntity(s.newPos)?.let { be ->
                    be.loadWithComponents(moved, level.registryAccess())
                    be.setChanged()
                }
            }
            level.levelEvent(2001, s.newPos, Block.getId(s.state))
        }
        return true
    }

    private data class Snapshot(val newPos: BlockPos, val state: BlockState, val nbt: CompoundTag?)
}
