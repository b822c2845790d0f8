package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.network.HMConfusePayload
import com.prironia.dittohms.network.HMNetwork
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.effect.MobEffects

/** Defog. Clears debuff effects, the client's confusion and any seal from [ObstructHandler]. */
object DefogHandler {

    fun execute(player: ServerPlayer): Boolean {
        // Only these effects are removed; all others stay.
        for (debuff in listOf(
            MobEffects.BLINDNESS, MobEffects.WEAKNESS, MobEffects.POISON,
            MobEffects.WITHER, MobEffects.HUNGER, MobEffects.MOVEMENT_SLOWDOWN,
            MobEffects.DIG_SLOWDOWN, MobEffects.UNLUCK, MobEffects.LEVITATION,
        )) player.removeEffect(debuff)

        // tell the client to clear any confusion
        HMNetwork.sendToClient?.invoke(player, HMConfusePayload(0))
        ObstructHandler.unseal(player)
        return true
    }
}
