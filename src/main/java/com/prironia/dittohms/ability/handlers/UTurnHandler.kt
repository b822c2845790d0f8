package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.class_243
import net.minecraft.class_2743
import net.minecraft.class_3222

object UTurnHandler {
    fun execute(player: class_3222): Boolean {
        val cfg = HMsConfig.get(DittoAbility.U_TURN)
        // Power below 1 counts as 1, so strength is never below 0.1; a power of 15 gives 1.5.
        val strength = cfg.power.coerceAtLeast(1) / 10.0
        // Horizontal direction opposite to where the player is looking
        val forward = player.method_5720()
        val dir = class_243(-forward.field_1352, 0.0, -forward.field_1350)
            .method_1029()
            .method_1021(strength)
        // Only the horizontal push scales with power; the upward value stays 0.42.
        player.method_18800(dir.field_1352, 0.42, dir.field_1350)
        player.field_13987.method_14364(class_2743(player))
        // Turn the player around in place
        player.field_13987.method_14363(
            player.method_23317(), player.method_23318(), player.method_23321(),
            player.method_36454() + 180f,
            player.method_36455(),
        )
        player.method_38785()
        return true
    }
}
