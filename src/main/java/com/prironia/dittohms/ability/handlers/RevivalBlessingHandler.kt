/*
 * Heals every hurt or fainted Pokémon in the player's Cobblemon party to full health and clears
 * its status, then empties the player's hunger bar as the cost.
 */
package com.prironia.dittohms.ability.handlers

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.pokemon.Pokemon
import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.server.level.ServerPlayer

object RevivalBlessingHandler {

    fun execute(player: ServerPlayer): Boolean {
        // If the party cannot be fetched, the failure is reported, and nothing is healed or
        // charged.
        val party = try {
            Cobblemon.storage.getParty(player)
        } catch (e: Exception) {
            AbilityManager.reportFailure("couldn't reach your party right now.")
            return false
        }

        var healed = 0
        for (pokemon: Pokemon in party) {
            if (pokemon.currentHealth < pokemon.maxHealth || pokemon.isFainted()) {
                pokemon.currentHealth = pokemon.maxHealth
                pokemon.status = null
                healed++
            }
        }

        // The cost of the HM: the whole hunger bar.
        player.foodData.foodLevel = 0
        player.foodData.addExhaustion(1000f)

        return true
    }
}
