// Stand-in for Cobblemon's PokemonServerDelegate: the server half of a Pokémon entity (nothing to do here).
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;

public class PokemonServerDelegate implements PokemonSideDelegate {}
