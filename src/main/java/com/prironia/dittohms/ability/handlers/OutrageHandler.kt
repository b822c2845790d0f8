/*
 * Hands each Outrage activation to AlphaAbility.run with true, returning its result unchanged.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.alpha.AlphaAbility
import net.minecraft.server.level.ServerPlayer

object OutrageHandler {
    fun execute(player: ServerPlayer): Boolean = AlphaAbility.run(player, true)
}
