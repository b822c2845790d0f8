package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import java.util.UUID
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.effect.MobEffects

/**
 * Acid Armor – poisons whoever last hurt the player.
 */
object AcidArmorHandler {

    /**
     * Last hit timestamp answered for each player. Entries leave only through [clear].
     */
    private val answered = mutableMapOf<UUID, Int>()

    fun tick(player: ServerPlayer) {
        val attacker = player.lastHurtByMob ?: return
        val stamp = player.lastHurtByMobTimestamp

        // The last attacker stays set after the hit, so answer each hit timestamp only once.
        if (answered[player.uuid] == stamp) {
            return
        }
        // The timestamp is recorded before the liveness check, so a hit from a dead attacker is
        // used up and never retried.
        answered[player.uuid] = stamp

        if (!attacker.isAlive || attacker == player) {
            return
        }

        // Config power is the poison length in ticks, clamped to 20..2400 (1 s to 2 min at 20
        // ticks per second).
        val duration = HMsConfig[DittoAbility.ACID_ARMOR].power.coerceIn(20, 2400)

        attacker.addEffect(MobEffectInstance(MobEffects.POISON, duration, 0), player)
    }

    fun clear(player: ServerPlayer) {
        answered.remove(player.uuid)
    }
}
