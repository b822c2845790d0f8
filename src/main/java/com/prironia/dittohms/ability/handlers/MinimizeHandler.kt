/*
 * Hands the whole minimize activation to ScalingAbility; nothing is stored here.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.ability.scaling.ScalingAbility
import net.minecraft.server.level.ServerPlayer

/**
 * Shrinks the player through [ScalingAbility].
 */
object MinimizeHandler {

    /**
     * Returns ScalingAbility.run's result as is, passing MINIMIZE with false.
     */
    fun execute(player: ServerPlayer): Boolean =
        ScalingAbility.run(player, DittoAbility.MINIMIZE, false)
}
