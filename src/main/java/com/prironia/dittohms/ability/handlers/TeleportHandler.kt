package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

/**
 * TELEPORT (`power` = max block range, min 5) — teleports the player to
 * the block they are looking at, or up to `power` blocks down the view ray when
 * nothing is hit. The landing spot is nudged to a nearby air pocket
 * (feet + head) so it does not drop the player inside terrain.
 */
object TeleportHandler {

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        // Only a lower bound is applied; the range has no upper clamp here.
        val range = HMsConfig[DittoAbility.TELEPORT].power.coerceAtLeast(5).toDouble()

        val hit = player.pick(range, 1f, false)
        val target: Vec3 = when (hit.type) {
            HitResult.Type.BLOCK -> {
                val bhr = hit as BlockHitResult
                // Targets the centre of the hit column, one block above the hit block. For
                // example, the top face of a block at y 64 gives 65; its underside gives 64.
                Vec3(
                    bhr.blockPos.x + 0.5,
                    bhr.blockPos.y + 1.0 + if (bhr.direction.stepY < 0) -1 else 0, // land on top of what was hit
                    bhr.blockPos.z + 0.5,
                )
            }
            // The miss point is measured from the player's feet, not the eyes. Looking straight
            // down with range 5 lands 5 blocks below the feet.
            HitResult.Type.MISS -> {
                val look = player.lookAngle
                Vec3(player.x + look.x * range, player.y + look.y * range, player.z + look.z * range)
            }
            else -> {
                AbilityManager.reportFailure("aim somewhere within range.")
                return false
            }
        }

        val safeTarget = findSafe(level, target)
        if (safeTarget == null) {
            AbilityManager.reportFailure("no safe landing spot there.")
            return false
        }

        // The first sound plays before the move, so it is heard at the departure point.
        level.playSound(null, player.x, player.y, player.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f)
        player.teleportTo(safeTarget.x, safeTarget.y, safeTarget.z)
        level.playSound(null, safeTarget.x, safeTarget.y, safeTarget.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f)
        return true
    }

    /** Finds a spot with 2 free blocks of air near [target], searching up first, then down onto solid ground. */
    private fun findSafe(level: ServerLevel, target: Vec3): Vec3? {
        val x = target.x
        val z = target.z
        // Rise up to 5 blocks to find open air.
        for (dy in 0..5) {
            // toInt truncates toward zero, so a target y of -3.5 starts at -3, while 3.5 starts at
            // 3.
            val y = target.y.toInt() + dy
            val pos = BlockPos.containing(x, y.toDouble(), z)
            // The upward pass checks no floor, so the returned spot can be in mid-air.
            if (level.getBlockState(pos).isAir && level.getBlockState(pos.above()).isAir) {
                return Vec3(x, y.toDouble(), z) // y is the feet position, with 2 blocks free
            }
        }
        // Otherwise sink up to 5 blocks, requiring a non-air block underneath.
        for (dy in 1..5) {
            // The downward pass starts at 1 because height 0 was already checked above.
            val y = target.y.toInt() - dy
            val pos = BlockPos.containing(x, y.toDouble(), z)
            if (level.getBlockState(pos).isAir && level.getBlockState(pos.above()).isAir &&
                !level.getBlockState(pos.below()).isAir
            ) {
                return Vec3(x, y.toDouble(), z)
            }
        }
        // Null after 11 heights (6 up, 5 down) without room.
        return null
    }
}
