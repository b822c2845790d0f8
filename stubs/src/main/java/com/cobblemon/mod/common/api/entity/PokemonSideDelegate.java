// Stand-in for Cobblemon's PokemonSideDelegate: the client- or server-side half of a Pokémon entity.
package com.cobblemon.mod.common.api.entity;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.network.syncher.EntityDataAccessor;

public interface PokemonSideDelegate {
    default void initialize(PokemonEntity entity) {}

    default void tick(PokemonEntity entity) {}

    default void onSyncedDataUpdated(EntityDataAccessor<?> data) {}
}
