package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.server.level.ServerPlayer

/**
 * Sunny Day — holds the weather for the configured duration (at least 400 ticks).
 */
object SunnyDayHandler {
    fun execute(player: ServerPlayer): Boolean {
        val cfg = HMsConfig.get(DittoAbility.SUNNY_DAY)
        // A config value below 400 ticks is raised to 400.
        val duration = cfg.power.coerceAtLeast(400)
        // Always returns true; there is no failure path.
        HMWeather.hold(player.server, duration, false)
        return true
    }
}
