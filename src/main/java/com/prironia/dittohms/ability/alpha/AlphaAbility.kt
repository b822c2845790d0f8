package com.prironia.dittohms.ability.alpha

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.PokemonSizeCategory
import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.phys.EntityHitResult

/**
 * Outrage – sets or clears the Alpha flag on the Pokémon the player is looking at.
 *
 * Only a Pokémon that is already XL can be made an Alpha.
 */
object AlphaAbility {

    /**
     * Trace distance in blocks along the player's view.
     */
    private const val REACH = 20.0

    /**
     * @param makeAlpha `true` to make the target an Alpha, `false` to remove its Alpha flag.
     * @return whether anything changed.
     */
    fun run(player: ServerPlayer, makeAlpha: Boolean): Boolean {
        // Trace against entities only, skipping the player, spectators and other players.
        val hit = ProjectileUtil.getHitResultOnViewVector(
            player,
            { entity -> entity != player && entity.isPickable && !entity.isSpectator && entity !is Player },
            REACH,
        ) as? EntityHitResult

        // A miss, or a hit on any entity that is not a PokemonEntity, leaves this null.
        val pokemon = (hit?.entity as? PokemonEntity)?.pokemon

        if (pokemon == null) {
            AbilityManager.reportFailure("aim at a Pokémon you can actually see.")
            return false
        }

        val species = pokemon.species.name

        return if (makeAlpha) {
            when {
                // The Alpha check comes before the size check, so an Alpha that is not XL reports
                // "already an Alpha".
                pokemon.isAlpha -> {
                    AbilityManager.reportFailure("$species is already an Alpha.")
                    false
                }
                // Only XL qualifies; every smaller size category is refused here, before the flag
                // is touched.
                pokemon.sizeCategory != PokemonSizeCategory.XL -> {
                    AbilityManager.reportFailure(
                        "$species is not XL — Outrage only answers to something already oversized.",
                    )
                    false
                }
                else -> {
                    pokemon.isAlpha = true
                    // Passing `true` shows the message on the action bar instead of in chat.
                    player.displayClientMessage(
                        Component.literal("§c$species roars. §7It is an Alpha now."),
                        true,
                    )
                    true
                }
            }
        } else {
            when {
                // Clearing never looks at size, so an Alpha of any size can be settled.
                !pokemon.isAlpha -> {
                    AbilityManager.reportFailure("$species is not an Alpha — there is nothing to settle.")
                    false
                }
                else -> {
                    pokemon.isAlpha = false
                    player.displayClientMessage(
                        Component.literal("§b$species settles. §7The Alpha is gone."),
                        true,
                    )
                    true
                }
            }
        }
    }
}
