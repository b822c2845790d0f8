package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import java.util.UUID

/**
 * String Shot — cobwebs. While moving, lay webs behind you; otherwise plant
 * one in front of you.
 */
object StringShotHandler {
    /**
     * A player who moved 0.06 blocks or less sideways in the last tick counts as standing still.
     */
    private const val STILL_ENOUGH = 0.06  // horizontal blocks per tick
    private const val REACH = 8.0

    fun execute(player: ServerPlayer): Boolean =
        if (onTheMove(player)) trailBehind(player) else plantAhead(player)

    /** True when the player is covering ground — sprinting, or otherwise moving under their own power. */
    private fun onTheMove(player: ServerPlayer): Boolean =
        player.isSprinting || (pace[player.uuid]?.horizontalDistance() ?: 0.0) > STILL_ENOUGH

    /** Per-tick movement, kept fresh by [tick] so webs can be placed opposite the direction of travel. */
    private val pace = mutableMapOf<UUID, Vec3>()
    private val seen = mutableMapOf<UUID, Vec3>()

    /**
     * Expected once per server tick; pace is then the change in position over one tick.
     */
    fun tick(server: MinecraftServer) {
        val online = LinkedHashSet<UUID>()
        for (player in server.playerList.players) {
            online.add(player.uuid)
            val now = player.position()
            val before = seen.put(player.uuid, now)
            // A player's first tick has no earlier position, so pace starts at zero.
            pace[player.uuid] = if (before == null) Vec3.ZERO else now.subtract(before)
        }
        // After the loop, seen holds every online player, so a larger size means only stale
        // entries remain.
        if (seen.size != online.size) {  // drop entries for players who left
            seen.keys.retainAll(online)
            pace.keys.retainAll(online)
        }
    }

    /** Up to two stacked webs one block behind the player. */
    private fun trailBehind(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val moved = pace[player.uuid] ?: Vec3.ZERO
        // Tiny movement is not normalized. A sprinting player with near-zero pace falls back to
        // the cell behind the way they face.
        val back = if (moved.horizontalDistanceSqr() > 1.0e-6) {
            Vec3(-moved.x, 0.0, -moved.z).normalize()
        } else {
            Vec3.atLowerCornerOf(player.direction.opposite.normal)
        }
        val anchor = BlockPos.containing(player.position().add(back))

        var placed = 0
        for (dy in 0..1) {
            val pos = anchor.above(dy)
            val state = level.getBlockState(pos)
            // Each cell is checked separately, so one blocked cell still lets the other take a
            // web.
            if (state.isAir || state.canBeReplaced()) {
                level.setBlock(pos, Blocks.COBWEB.defaultBlockState(), Block.UPDATE_ALL)
                placed++
            }
        }
        // Placing one of the two webs still counts as success.
        if (placed == 0) AbilityManager.reportFailure("no room behind you for a web.")
        return placed > 0
    }

    private fun plantAhead(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val hit = player.pick(REACH, 1f, false)
        val target = if (hit.type == HitResult.Type.BLOCK && hit is BlockHitResult) {
            hit.blockPos.relative(hit.direction)  // the cell in front of the face looked at
        } else {
            // Without a block hit, the web goes REACH blocks along the look line. For example,
            // eyes at y=65 looking straight up put it at y=73.
            BlockPos.containing(player.eyePosition.add(player.lookAngle.scale(REACH)))
        }
        val state = level.getBlockState(target)
        if (!state.isAir && !state.canBeReplaced()) {
            AbilityManager.reportFailure("there is no room there for a web.")
            return false
        }
        level.setBlock(target, Blocks.COBWEB.defaultBlockState(), Block.UPDATE_ALL)
        level.playSound(null, target, SoundEvents.SLIME_BLOCK_PLACE, SoundSource.PLAYERS, 0.8f, 1.4f)
        return true
    }
}
