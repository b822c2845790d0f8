package com.prironia.dittohms.ability

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.storage.HMsSavedData

/**
 * Helping Hand's wiring: while it is learned and enabled, the stamina
 * applied during a ride is scaled by the configured power.
 */
object HelpingHand {

    /** Power value that maps to an unscaled (1x) stamina multiplier. */
    private const val SCALE = 10f

    private var installed = false

    fun install() {
        // A repeat install would subscribe twice and scale stamina twice per event.
        if (installed) return
        installed = true
        CobblemonEvents.RIDE_EVENT_APPLY_STAMINA.subscribe { event ->
            val player = event.player
            val data = HMsSavedData.get(player.server)
            val i = DittoAbility.HELPING_HAND.ordinal
            if (!data.isLearned(player.uuid, i) || !data.isPassiveEnabled(player.uuid, i)) return@subscribe
            // The multiplier is capped at 1x, so stamina is only reduced; e.g. power 4 gives 0.4x,
            // negative power gives 0x.
            val frac = (HMsConfig.get(DittoAbility.HELPING_HAND).power.coerceAtLeast(0) / SCALE).coerceIn(0f, 1f)
            event.rideStamina = event.rideStamina * frac
        }
    }
}
