package com.prironia.dittohms.client

import com.mojang.blaze3d.platform.InputConstants
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.network.HMUsePayload
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft

/**
 * Optional keybinds for triggering a single HM ability directly, bypassing the radial HM wheel.
 * Unbound by default.
 */
object HMKeybinds {
    /** Key category id. */
    const val CATEGORY = "key.categories.cobblemon_ditto_hms"

    /**
     * One KeyMapping per [DittoAbility], named `key.cobblemon_ditto_hms.use_<ability id>`.
     */
    val PER_ABILITY: List<Pair<DittoAbility, KeyMapping>> = DittoAbility.entries.map { ability ->
        ability to KeyMapping(
            "key.cobblemon_ditto_hms.use_${ability.id}",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.value, // no default binding
            CATEGORY,
        )
    }

    /**
     * Called once per client tick. Sends one use for each ability whose key was pressed; nothing
     * while a screen is open or there is no player.
     */
    fun tick(client: Minecraft) {
        if (client.screen != null || client.player == null) return
        for ((ability, key) in PER_ABILITY) {
            var fired = false
            // Drains every queued click. Several presses in one tick send a single use, and none
            // carry over to the next tick.
            while (key.consumeClick()) fired = true
            // The ability travels as its ordinal, so both sides need the same entry order.
            if (fired) HMClientNetwork.send(HMUsePayload(ability.ordinal))
        }
    }
}
