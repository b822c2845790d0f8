// Stand-in for Cobblemon's PokemonSizeCategory: how big one Pokémon is for its species.
package com.cobblemon.mod.common.pokemon;

public enum PokemonSizeCategory { XS, S, M, L, XL }
