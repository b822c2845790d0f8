package com.prironia.dittohms.client

import com.prironia.dittohms.ability.DittoAbility
import net.minecraft.client.Minecraft

/**
 * Client-only: while Magnet Rise is learned and toggled on (and the player isn't in creative or
 * spectator mode), overrides the flying speed with a percentage of the fixed [VANILLA_FLY_SPEED]
 * constant, scaled by the ability's power level:
 *   speed = VANILLA_FLY_SPEED × (level / 100)   →   level 50 ⇒ 0.025, level 100 ⇒ 0.05 (vanilla).
 * Sprinting halves it.
 *
 * Once the ability turns off, the flying speed is restored to [VANILLA_FLY_SPEED]. The power floor
 * (10% → 0.005) prevents a 0 speed.
 */
object MagnetRiseClient {
    private const val VANILLA_FLY_SPEED = 0.05f
    private var holding = false

    fun tick(client: Minecraft) {
        val player = client.player ?: return
        val active = ClientHMState.isLearned(DittoAbility.MAGNET_RISE) &&
            ClientHMState.isEnabled(DittoAbility.MAGNET_RISE) &&
            !player.isCreative && !player.isSpectator
        if (active) {
            // Power is clamped to 10..100, so the speed ranges from 0.005 to 0.05. Sprinting gives
            // 0.0025 to 0.025.
            val pct = ClientHMState.power(DittoAbility.MAGNET_RISE).coerceIn(10, 100) / 100f
            val base = VANILLA_FLY_SPEED * pct
            val target = if (player.isSprinting) base / 2f else base
            // Only write when changed.
            if (player.abilities.flyingSpeed != target) player.abilities.flyingSpeed = target
            holding = true
        } else if (holding) {
            player.abilities.flyingSpeed = VANILLA_FLY_SPEED
            holding = false
        }
    }

    /**
     * This clears the flag without restoring the flying speed.
     */
    fun reset() {
        holding = false
    }
}
