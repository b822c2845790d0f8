package com.prironia.dittohms.ability.handlers

import net.minecraft.server.MinecraftServer

/** Server-wide weather for Rain Dance and Sunny Day. */
object HMWeather {
    /**
     * Sets the weather to rain ([rain] true) or clear (false) for [ticks] ticks, the way the
     * `/weather` command does.
     */
    fun hold(server: MinecraftServer, ticks: Int, rain: Boolean) {
        if (rain) server.overworld().setWeatherParameters(0, ticks, true, false)
        else server.overworld().setWeatherParameters(ticks, 0, false, false)
    }
}
