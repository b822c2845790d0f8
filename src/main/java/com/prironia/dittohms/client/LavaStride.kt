package com.prironia.dittohms.client

import com.prironia.dittohms.ability.DittoAbility
import net.minecraft.client.Minecraft
import net.minecraft.world.entity.Pose
import net.minecraft.world.phys.Vec3

/**
 * Client-side lava movement for the Lava Plume HM, while it is learned and enabled and the player
 * is in lava.
 *
 * With movement input held, horizontal speed is scaled by the ability's power (power / [SCALE],
 * at least 1×) and capped at [MAX_SPEED], or [MAX_SPRINT_SPEED] while sprinting.
 *
 * Without movement input, horizontal motion is damped by [DRAG]. Vertical motion is never changed.
 */
object LavaStride {
    private const val SCALE = 10f
    /** Walking / sprinting horizontal speed cap in lava (blocks per tick). */
    private const val MAX_SPEED = 0.13
    private const val MAX_SPRINT_SPEED = 0.22
    /** Horizontal damping applied when no input is held. */
    private const val DRAG = 0.6

    fun tick(client: Minecraft) {
        val player = client.player ?: return
        if (!player.isInLava) return
        if (!ClientHMState.isLearned(DittoAbility.LAVA_PLUME)) return
        if (!ClientHMState.isEnabled(DittoAbility.LAVA_PLUME)) return

        val motion = player.deltaMovement
        val horizontalSpeed = Math.hypot(motion.x, motion.z)
        // Speeds below 1e-4 are left alone. This keeps the factor below from dividing by a near-zero speed,
        // and means a standing player gets no drag or boost.
        if (horizontalSpeed < 1.0E-4) return

        val input = player.input
        val hasInput = Math.hypot(input.forwardImpulse.toDouble(), input.leftImpulse.toDouble()) > 1.0E-4

        if (!hasInput) {
            // Drag compounds every tick: 0.6, then 0.36, then about 0.22 of the starting speed
            // after three ticks.
            player.deltaMovement = Vec3(motion.x * DRAG, motion.y, motion.z * DRAG)
            return
        }

        val sprinting = player.isSprinting
        val level = ClientHMState.power(DittoAbility.LAVA_PLUME)
        // Power below 10 gives 1×, so speed is only raised by the boost. Power 25 gives 2.5×.
        val boost = (level / SCALE).coerceAtLeast(1f)
        val cap = if (sprinting) MAX_SPRINT_SPEED else MAX_SPEED
        // The cap can still slow a player who is already faster. For example, 0.08 × 2.5 = 0.2,
        // which is capped to 0.13 when walking.
        val targetSpeed = (horizontalSpeed * boost).coerceAtMost(cap)
        val factor = targetSpeed / horizontalSpeed
        player.deltaMovement = Vec3(motion.x * factor, motion.y, motion.z * factor)

        // Sprinting in lava uses the swimming pose.
        if (sprinting) {
            player.isSwimming = true
            player.pose = Pose.SWIMMING
        }
    }
}
