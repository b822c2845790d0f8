package com.prironia.dittohms.ability.scaling

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.phys.EntityHitResult

/**
 * Grow / Shrink — raycasts first: a Pokémon the caster is looking at gets permanently resized;
 * otherwise, the caster scales via [BodyScaling] instead, which lasts for the configured power
 * in ticks (at least 20) and then unwinds (see [BodyScaling.tick]).
 */
object ScalingAbility {

	/**
	 * Raycast reach in blocks.
	 */
	private const val REACH = 20.0

	private const val PLAYER_GROW = 1.0
	/**
	 * Amounts for BodyScaling's ADD_MULTIPLIED_BASE modifier: 1.0 doubles the caster, -0.5 halves
	 * it.
	 */
	private const val PLAYER_SHRINK = -0.5

	fun run(player: ServerPlayer, ability: DittoAbility, grow: Boolean): Boolean {
		// Only pickable, non-spectator, non-player entities other than the caster count as targets.
		val target = (ProjectileUtil.getHitResultOnViewVector(
			player,
			{ it != player && it.isPickable && !it.isSpectator && it !is Player },
			REACH,
		) as? EntityHitResult)?.entity

		// A hit on anything that is not a Pokémon, or no hit at all, falls through to self-scaling
		// below.
		val pokemonEntity = target as? PokemonEntity
		if (pokemonEntity != null) {
			val newScale = BodyScaling.resizePokemon(pokemonEntity.pokemon, grow)
			if (newScale == null) {
				AbilityManager.reportFailure(
					if (grow) "that one is already as big as it gets."
					else "that one is already as small as it gets."
				)
				// False means nothing changed; both resize paths return true.
				return false
			}
			val verb = if (grow) "§aswells" else "§dshrinks"
			player.displayClientMessage(
				Component.literal(
					"§f${pokemonEntity.pokemon.species.name} $verb§7 — ${"%.2f".format(newScale)}×, for good."
				),
				true
			)
			return true
		}

		// Power is read as a duration in ticks, never shorter than 20 ticks (one second).
		val duration = HMsConfig.get(ability).power.coerceAtLeast(20)
		BodyScaling.resizePlayer(player, if (grow) PLAYER_GROW else PLAYER_SHRINK, duration)
		player.displayClientMessage(
			Component.literal(if (grow) "§aYou tower over everything." else "§dThe world goes very large."),
			true
		)
		return true
	}
}
