/*
 * Asks HMWeather to hold weather across the whole server for the configured power in ticks, raised
 * to at least 400, and always reports success.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.server.level.ServerPlayer

object RainDanceHandler {

    fun execute(player: ServerPlayer): Boolean {
        val cfg = HMsConfig.get(DittoAbility.RAIN_DANCE)
        val duration = cfg.power.coerceAtLeast(400)
        // Weather is server-wide, not per player.
        HMWeather.hold(player.server, duration, true)
        return true
    }
}
