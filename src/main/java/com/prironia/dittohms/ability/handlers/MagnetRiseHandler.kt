package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.server.level.ServerPlayer

/**
 * Grants, and clears, the flight this ability provides.
 *
 * Uses the server's own `mayfly`/`flyingSpeed` abilities rather than moving the
 * player by hand each tick.
 */
object MagnetRiseHandler {

    /** Vanilla's own default creative-flight speed. */
    private const val VANILLA_FLY_SPEED = 0.05f

    /**
     * Grants flight at the configured share of vanilla's speed. Does nothing if the
     * state is already exactly what it should be, so it's safe to call every tick.
     */
    fun apply(player: ServerPlayer) {
        // Creative and Spectator players keep their own flight settings untouched.
        if (player.isCreative || player.isSpectator) return

        val percent = HMsConfig.get(DittoAbility.MAGNET_RISE).power.coerceIn(10, 100)
        // The percent is clamped to 10..100. For example, 50 gives 0.05 × 0.5 = 0.025.
        val wantedSpeed = VANILLA_FLY_SPEED * (percent / 100f)

        var changed = false
        if (!player.abilities.mayfly) {
            player.abilities.mayfly = true
            changed = true
        }
        if (player.abilities.flyingSpeed != wantedSpeed) {
            player.abilities.flyingSpeed = wantedSpeed
            changed = true
        }
        // The abilities are synced only on a real change, so repeated calls send nothing once the
        // state is settled.
        if (changed) player.onUpdateAbilities()
    }

    /**
     * Takes the flight away again and restores vanilla's speed. Creative and Spectator
     * players are left alone, as is a player with nothing left to clear.
     */
    fun clear(player: ServerPlayer) {
        if (player.isCreative || player.isSpectator) return
        // This is already the cleared state, so there is nothing to reset or resend.
        if (!player.abilities.mayfly && player.abilities.flyingSpeed == VANILLA_FLY_SPEED) return

        player.abilities.mayfly = false
        // Flying is cleared as well as mayfly, so a player in mid-air stops flying.
        player.abilities.flying = false
        player.abilities.flyingSpeed = VANILLA_FLY_SPEED
        player.onUpdateAbilities()
    }
}
