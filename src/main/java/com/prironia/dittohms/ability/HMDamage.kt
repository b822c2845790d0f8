package com.prironia.dittohms.ability

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.storage.HMsSavedData

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.PathfinderMob
import net.minecraft.world.entity.monster.Enemy

/**
 * Vanilla-damage side of HMs: the things that happen when something
 * tries to hurt the player, outside any battle. Right now that is
 * Mean Look.
 */
object HMDamage {

    /** Whether vanilla [source] damage aimed at [victim] should be refused. */
    fun refuses(victim: LivingEntity, source: DamageSource): Boolean {
        val player = victim as? ServerPlayer ?: return false
        return meanLookRefuses(player, source)
    }

    private fun meanLookRefuses(player: ServerPlayer, source: DamageSource): Boolean {
        // Damage with no causing entity, such as a fall or fire, is never refused.
        val attacker = source.entity ?: return false
        // Damage the player causes to themselves is never refused.
        if (attacker == player) return false
        if (!repellable(attacker)) return false
        val data = HMsSavedData.get(player.server)
        val ability = DittoAbility.MEAN_LOOK.ordinal
        if (!data.isLearned(player.uuid, ability)) return false
        if (!data.isPassiveEnabled(player.uuid, ability)) return false
        val range = HMsConfig.get(DittoAbility.MEAN_LOOK).power
        // Power is the repel radius in blocks; an attacker exactly at that distance is still
        // refused.
        return attacker.distanceTo(player) <= range
    }

    /**
     * Whether Mean Look is able to repel [attacker]: pathfinding mobs
     * that are either hostile or Pokémon.
     */
    private fun repellable(attacker: Entity): Boolean = when (attacker) {
        // Players and other non-pathfinding entities are never repelled.
        !is PathfinderMob -> false
        is Enemy, is PokemonEntity -> true
        else -> false
    }
}
