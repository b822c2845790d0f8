package com.prironia.dittohms.util

import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent

/**
 * Shared rendering for the "Press [wheel key] …" hint, keeping the key naming in one place.
 */
object Hints {
    /**
     * Component.keybind shows the player's current binding for this name, so it must match the
     * registered key mapping's name.
     */
    private const val WHEEL = "key.cobblemon_ditto_hms.wheel"

    /** The wheel key name, in white. */
    fun wheelKey(): MutableComponent = Component.keybind(WHEEL).withStyle(ChatFormatting.WHITE)

    /** A "Press [wheel] …" line: prefix literal, key name, and a trailing phrase. */
    fun pressWheel(tail: String): MutableComponent =
        Component.literal("Press ").withStyle(ChatFormatting.GRAY)
            .append(wheelKey())
            .append(Component.literal(tail).withStyle(ChatFormatting.GRAY))
}
