package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.alpha.AlphaAbility
import net.minecraft.server.level.ServerPlayer

/**
 * Calm Mind: delegates to [AlphaAbility] to settle an Alpha (Outrage makes one).
 */
internal object CalmMindHandler {
    /**
     * Result is AlphaAbility's own; this object only passes makeAlpha = false.
     */
    fun execute(player: ServerPlayer): Boolean = AlphaAbility.run(player, makeAlpha = false)
}
