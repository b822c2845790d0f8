// Stand-in for Cobblemon's BattlePokemon: a Pokémon taking part in a battle (the battle acts on it directly).
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon originalPokemon;

    public BattlePokemon(Pokemon originalPokemon) { this.originalPokemon = originalPokemon; }

    public Pokemon getOriginalPokemon() { return originalPokemon; }
    public Pokemon getEffectedPokemon() { return originalPokemon; }
}
