package com.prironia.dittohms.client

import com.prironia.dittohms.ability.DittoAbility
import net.minecraft.client.Minecraft
import net.minecraft.world.phys.Vec3

/**
 * Client-side vertical climbing for the Rock Climb HM.
 *
 * When the block in front of the player (at feet or head height) has a collision shape, holding
 * forward climbs up, holding back or sneaking climbs down, and holding neither keeps the player in
 * place on the wall. Horizontal velocity is preserved and fall distance is reset while climbing.
 */
object RockClimbClient {
    private const val CLIMB_SPEED = 0.18
    private const val DESCEND_SPEED = -0.15
    /**
     * At 1.0, horizontal velocity passes through unchanged.
     */
    private const val HORIZONTAL_KEEP = 1.0  // horizontal velocity multiplier while climbing

    fun tick(client: Minecraft) {
        val player = client.player ?: return
        if (!ClientHMState.isLearned(DittoAbility.ROCK_CLIMB)) return
        if (!ClientHMState.isEnabled(DittoAbility.ROCK_CLIMB)) return

        // Not in fluids or while flying.
        if (player.isInWater || player.isInLava || player.abilities.flying) return
        // Not while riding.
        if (player.isPassenger) return

        // "On a wall": solid collision at the block in front, at feet or head height.
        val level = player.level()
        val facing = player.direction
        // Uses the player's cardinal facing and the block position at the feet, so only the block
        // straight ahead counts.
        val faceAt = player.blockPosition().relative(facing)
        val headAt = faceAt.above()
        val onWall = !level.getBlockState(faceAt).getCollisionShape(level, faceAt).isEmpty ||
                !level.getBlockState(headAt).getCollisionShape(level, headAt).isEmpty
        if (!onWall) return

        val up = client.options.keyUp.isDown
        val down = client.options.keyDown.isDown || player.isShiftKeyDown
        // Neither or both pressed: hold in place on the wall.
        val vy = when {
            up && !down -> CLIMB_SPEED
            down && !up -> DESCEND_SPEED
            else -> 0.0
        }
        // On the ground and not climbing up: leave alone so normal walking isn't disturbed.
        if (player.onGround() && vy <= 0.0) return

        val m = player.deltaMovement
        player.deltaMovement = Vec3(m.x * HORIZONTAL_KEEP, vy, m.z * HORIZONTAL_KEEP)
        // Fall distance is reset every climbing tick, so letting go counts the fall only from that
        // point.
        player.resetFallDistance()
    }
}
