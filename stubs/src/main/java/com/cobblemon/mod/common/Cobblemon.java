// Stand-in for Cobblemon's Cobblemon object: the Pokémon storage (parties).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;

public final class Cobblemon {
    public static final PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {}
}
