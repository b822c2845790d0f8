package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.storage.HMsSavedData
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import java.util.UUID

object ProtectHandler {

    /** Active shields, keyed by player. Value is the game time the shield drops. */
    private val until = mutableMapOf<UUID, Long>()

    /**
     * Players who were already invulnerable when the shield went up.
     * They are tracked here so that expiry does not revoke state the HM never owned.
     */
    private val skipped = mutableSetOf<UUID>()

    fun execute(player: ServerPlayer): Boolean {
        // The duration is in ticks and is held to 1..200 whatever the config says.
        val duration = HMsConfig.get(DittoAbility.PROTECT).power.coerceIn(1, 200)

        // A recast while shielded only pushes the expiry back. Checking invulnerability again
        // would mistake this shield's own grant for one the player already had.
        if (player.uuid !in until) {
            if (player.isInvulnerable) {
                skipped += player.uuid
            } else {
                player.isInvulnerable = true
                // durable copy of the grant so a crash can't leave players permanently invulnerable
                HMsSavedData.get(player.server).markProtectOwed(player.uuid)
            }
        }
        // The expiry uses the player's current level game time, which is the clock tick compares
        // against.
        until[player.uuid] = player.level().gameTime + duration

        val level = player.serverLevel()
        level.sendParticles(
            ParticleTypes.END_ROD,
            player.x, player.y + player.bbHeight * 0.5, player.z,
            30, 0.45, 0.6, 0.45, 0.02
        )
        level.playSound(
            null, player.x, player.y, player.z,
            SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.9f, 1.6f
        )
        return true
    }

    fun tick(server: MinecraftServer) {
        if (until.isEmpty()) return

        val iterator = until.iterator()
        while (iterator.hasNext()) {
            val (uuid, expiry) = iterator.next()
            val player = server.playerList.getPlayer(uuid)

            // Offline players leave tracking without their flag being touched. Their owed record
            // in HMsSavedData stays behind for restore.
            if (player == null) {
                skipped -= uuid
                iterator.remove()
            } else if (player.level().gameTime >= expiry) {
                drop(player)
                iterator.remove()
            }
        }
    }

    /** Lifts the shield immediately, regardless of remaining duration. */
    fun clear(player: ServerPlayer) {
        // Nothing happens unless a shield is active.
        if (until.remove(player.uuid) != null) drop(player)
    }

    /**
     * Strips a leftover grant recorded in [HMsSavedData].
     *
     * Only ever acts on grants recorded there — never on an invulnerability the HM did
     * not itself confer.
     */
    fun restore(player: ServerPlayer) {
        val data = HMsSavedData.get(player.server)
        if (!data.isProtectOwed(player.uuid)) return
        // The flag is cleared before the record, so the record is never removed while the grant it
        // tracks remains.
        player.isInvulnerable = false
        data.clearProtectOwed(player.uuid)
    }

    private fun drop(player: ServerPlayer) {
        // Leave invulnerability the player already had untouched.
        if (!skipped.remove(player.uuid)) {
            player.isInvulnerable = false
            HMsSavedData.get(player.server).clearProtectOwed(player.uuid)
        }

        player.serverLevel().playSound(
            null, player.x, player.y, player.z,
            SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.5f, 0.9f
        )
    }
}
