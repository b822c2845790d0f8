package com.prironia.dittohms.client

import com.cobblemon.mod.common.api.riding.RidingStyle
import com.cobblemon.mod.common.api.riding.stats.RidingStat
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.prironia.dittohms.ability.MountSpeed
import net.minecraft.client.Minecraft
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player

/**
 * Client-only living effect for learned HMs that boost a Pokémon's stats while it is ridden.
 *
 * While the player rides a Pokémon and a boosting HM is learned + enabled, the mount's raw riding
 * stat is multiplied once via [MountSpeed.write]. When the boost is no longer active (dismount or
 * HM toggled off), the original stat value is written back. [summaryMultiplier] gives the combined
 * factor for a displayed stat without touching storage.
 */
object MountBoostClient {

    /**
     * Keeps the entity and its unboosted value, so the revert still works after mountOf stops
     * finding this mount.
     */
    private class Applied(
        val mount: PokemonEntity,
        val style: RidingStyle,
        val stat: RidingStat,
        val original: Double
    )

    /** Active multiplications keyed by mount+style+stat, so each is written only once while active. */
    private val applied = LinkedHashMap<String, Applied>()

    fun tick(client: Minecraft) {
        val player = client.player ?: return
        val live = LinkedHashSet<String>()
        val mount = mountOf(player)
        if (mount != null) {
            for (b in MountSpeed.BOOSTED) {
                if (!ClientHMState.isLearned(b.ability) || !ClientHMState.isEnabled(b.ability)) continue
                val key = "${mount.pokemon.uuid}|${b.style.name}|${b.stat.name}"
                live.add(key)
                // An already boosted key is skipped so the multiplier isn't compounded each tick.
                // A power change only takes effect after a revert and a reapply.
                if (key in applied) continue
                val original = mount.getRawRideStat(b.stat, b.style)
                val boost = b.multiplier(ClientHMState.power(b.ability)).toDouble()
                // The key is recorded only if the write succeeded, so a failed write is retried on
                // the next tick.
                if (MountSpeed.write(mount, b.style, b.stat, original * boost)) {
                    applied[key] = Applied(mount, b.style, b.stat, original)
                }
            }
        }
        // Revert anything that is no longer active (dismount or HM toggled off).
        val iter = applied.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            // A key drops out of live on dismount, on switching mounts, or when its HM is off. Its
            // stored original is then written back.
            if (entry.key !in live) {
                MountSpeed.write(entry.value.mount, entry.value.style, entry.value.stat, entry.value.original)
                iter.remove()
            }
        }
    }

    /** Combined multiplier of the enabled HMs for [pokemon]'s [stat] under [style], if the player rides it. */
    fun summaryMultiplier(pokemon: Pokemon, style: RidingStyle, stat: RidingStat): Float {
        val player = Minecraft.getInstance().player ?: return 1f
        val mount = mountOf(player) ?: return 1f
        // Other Pokémon, even ones that are ridden, report 1×.
        if (mount.pokemon.uuid != pokemon.uuid) return 1f
        var factor = 1f
        for (b in MountSpeed.BOOSTED) {
            if (b.style != style || b.stat != stat) continue
            if (!ClientHMState.isLearned(b.ability) || !ClientHMState.isEnabled(b.ability)) continue
            factor *= b.multiplier(ClientHMState.power(b.ability)).toFloat()
        }
        return factor
    }

    private fun mountOf(player: Player): PokemonEntity? {
        var v: Entity? = player.vehicle
        var guard = 0
        // Walks up the vehicle chain and returns the nearest PokemonEntity. The guard stops after
        // 8 steps.
        while (v != null && guard++ < 8) {
            if (v is PokemonEntity) return v
            v = v.vehicle
        }
        return null
    }
}
