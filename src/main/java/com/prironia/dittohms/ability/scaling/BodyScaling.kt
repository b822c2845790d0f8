package com.prironia.dittohms.ability.scaling

import com.cobblemon.mod.common.pokemon.Pokemon
import com.prironia.dittohms.DittoHMsCommon
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.ai.attributes.AttributeModifier
import net.minecraft.world.entity.ai.attributes.Attributes
import java.util.UUID

/**
 * Body Scaling — Ditto's Grow / Shrink moves.
 *
 * One shared mechanic, two uses:
 *  - Aimed at a Pokémon entity → the Pokémon's `scaleModifier` is changed permanently.
 *  - Aimed at nothing (self-cast) → the caster scales via the vanilla `Attributes.SCALE`
 *    attribute for a limited number of ticks, after which [tick] removes the modifier again.
 */
object BodyScaling {

	private const val STEP = 0.25F
	private const val MIN_SCALE = 0.25F
	private const val MAX_SCALE = 4F

	private val MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(DittoHMsCommon.MOD_ID, "body_scale")

	/** Caster UUID -> gameTime at which their Attributes.SCALE modifier should be removed. */
	private val scaled = mutableMapOf<UUID, Long>()

	/**
	 * Resizes [pokemon] permanently. Returns the new scale, or `null` if it was already at the
	 * relevant bound for [grow] and nothing changed.
	 */
	fun resizePokemon(pokemon: Pokemon, grow: Boolean): Float? {
		val current = pokemon.scaleModifier
		// Steps are multiplicative, so repeated casts compound: 1.0 grows to 1.25, then 1.5625;
		// shrinking divides, 1.0 → 0.8.
		val next = (if (grow) current * (1F + STEP) else current / (1F + STEP))
			.coerceIn(MIN_SCALE, MAX_SCALE)
		// At a bound the clamp returns the same value, which is how "already at the limit" is
		// detected.
		if (next == current) return null
		pokemon.scaleModifier = next
		return next
	}

	/**
	 * Scales [player]'s own body for [durationTicks], applied once and scheduled for automatic
	 * removal via [tick].
	 */
	fun resizePlayer(player: ServerPlayer, amount: Double, durationTicks: Int) {
		val attr = player.getAttribute(Attributes.SCALE) ?: return
		// Removing first makes a recast replace the modifier instead of adding a second one with
		// the same id.
		attr.removeModifier(MODIFIER_ID)
		attr.addTransientModifier(
			AttributeModifier(MODIFIER_ID, amount, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
		)
		// The expiry is an absolute game time; a recast overwrites it and restarts the countdown.
		scaled[player.uuid] = player.level().gameTime + durationTicks
	}

	fun isScaled(player: ServerPlayer): Boolean = scaled.containsKey(player.uuid)

	/** Immediately clears any self-scale [resizePlayer] applied. */
	fun clear(player: ServerPlayer) {
		scaled.remove(player.uuid)
		player.getAttribute(Attributes.SCALE)?.removeModifier(MODIFIER_ID)
	}

	/**
	 * Removes expired self-scales, and drops the `scaled` entry for anyone who is no longer online
	 * so no entry is left behind that nothing will ever clean up.
	 */
	fun tick(server: MinecraftServer) {
		// An explicit iterator allows removing entries while looping over the map.
		val iter = scaled.entries.iterator()
		while (iter.hasNext()) {
			val (uuid, expiry) = iter.next()
			val player = server.playerList.getPlayer(uuid)
			// With no online player there is nothing to strip the modifier from, so only the entry
			// is dropped.
			if (player == null) {
				iter.remove()
				continue
			}
			if (player.level().gameTime >= expiry) {
				iter.remove()
				player.getAttribute(Attributes.SCALE)?.removeModifier(MODIFIER_ID)
			}
		}
	}
}
