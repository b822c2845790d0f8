// Stand-in for Cobblemon's PokemonBattleActor: a wild Pokémon fighting for itself.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;

public class PokemonBattleActor extends BattleActor {
    public PokemonBattleActor(BattlePokemon pokemon) {
        super(pokemon.getOriginalPokemon().getUuid(), List.of(pokemon));
    }
}
