/*
 * Lifts players up out of lava for a configured number of ticks. execute checks for lava, stores
 * an absolute expiry game tick per player UUID in the shared sessions map and grants fire
 * resistance. tick then adds upward velocity to each active session and drops it once the player
 * is offline or expired.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket
import net.minecraft.server.level.ServerPlayer
import net.minecraft.tags.FluidTags
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.effect.MobEffects
import net.minecraft.server.MinecraftServer
import java.util.UUID

/** Lava Plume: rises up out of lava, with fire resistance for the rise and a short grace after it. */
object LavaPlumeHandler {

    private val sessions = mutableMapOf<UUID, Long>()
    private const val GRACE_TICKS = 60

    fun execute(player: ServerPlayer): Boolean {
        val world = player.serverLevel()
        val pos = player.blockPosition()
        // Lava at the feet or one block above counts.
        val inLava = world.getFluidState(pos).`is`(FluidTags.LAVA) ||
                world.getFluidState(pos.above()).`is`(FluidTags.LAVA)
        if (!inLava) {
            AbilityManager.reportFailure("you have to be in lava.")
            return false
        }

        // Power is read as ticks with a floor of 20: power 10 gives 20, so fire resistance lasts
        // 80.
        val duration = HMsConfig.get(DittoAbility.LAVA_PLUME).power.toLong().coerceAtLeast(20L)
        // Running it again replaces the earlier expiry.
        sessions[player.uuid] = player.level().gameTime + duration

        player.addEffect(
            MobEffectInstance(
                MobEffects.FIRE_RESISTANCE,
                duration.toInt() + GRACE_TICKS,
                0, false, false, false
            )
        )

        player.clearFire()
        return true
    }

    fun tick(server: MinecraftServer) {
        val now = server.overworld().gameTime

        val iter = sessions.entries.iterator()
        while (iter.hasNext()) {
            val (id, expiry) = iter.next()
            val player = server.playerList.getPlayer(id)
            // Removing through the iterator keeps the loop valid.
            if (player == null || now >= expiry) { iter.remove(); continue }

            val v = player.deltaMovement
            if (v.y < MAX_UP_Y) {
                // For example, 0.35 plus 0.08 gives 0.43, which is capped to 0.4.
                player.setDeltaMovement(v.x, (v.y + RISE_PER_TICK).coerceAtMost(MAX_UP_Y), v.z)
                // The client moves its own player, so the new velocity must be sent to it.
                player.connection.send(ClientboundSetEntityMotionPacket(player))
            }
            player.clearFire()
        }
    }

    private const val RISE_PER_TICK = 0.08
    private const val MAX_UP_Y = 0.4
}
