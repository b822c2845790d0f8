/*
 * Launches the player away from where they face with a small upward hop, sends that motion to
 * their client, then turns them half around in place and clears their fall distance.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.phys.Vec3

object UTurnHandler {
    fun execute(player: ServerPlayer): Boolean {
        val cfg = HMsConfig.get(DittoAbility.U_TURN)
        // Power below 1 counts as 1, so a power of 5 gives a horizontal speed of 0.5.
        val strength = cfg.power.coerceAtLeast(1) / 10.0
        // Horizontal direction opposite to where the player is looking
        val forward = player.lookAngle
        val dir = Vec3(-forward.x, 0.0, -forward.z)
            .normalize()
            .scale(strength)
        player.setDeltaMovement(dir.x, 0.42, dir.z)
        // Sends the new velocity to the player's own client as well.
        player.connection.send(ClientboundSetEntityMotionPacket(player))
        // Turn the player around in place
        player.connection.teleport(
            player.x, player.y, player.z,
            player.yRot + 180f,
            player.xRot,
        )
        player.resetFallDistance()
        return true
    }
}
