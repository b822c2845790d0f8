package com.prironia.dittohms.util

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.PathfinderMob

/**
 * Typed views over a [PokemonEntity] as vanilla entity types.
 */
object Vanilla {

    /** [pokemon] as an [Entity]. */
    fun entity(pokemon: PokemonEntity): Entity = pokemon

    /** [pokemon] as a [LivingEntity]. */
    fun living(pokemon: PokemonEntity): LivingEntity = pokemon

    /** [pokemon] as a [PathfinderMob]. */
    fun mob(pokemon: PokemonEntity): PathfinderMob = pokemon
}
