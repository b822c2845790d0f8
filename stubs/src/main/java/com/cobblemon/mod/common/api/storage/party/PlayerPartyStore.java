// Stand-in for Cobblemon's PlayerPartyStore: a player's party of up to six Pokémon.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PlayerPartyStore implements Iterable<Pokemon> {
    public static final int SLOTS = 6;
    private final UUID playerUUID;
    private final List<Pokemon> pokemon = new ArrayList<>();

    public PlayerPartyStore(UUID playerUUID) { this.playerUUID = playerUUID; }

    public UUID getPlayerUUID() { return playerUUID; }

    /** Adds to the first free slot and makes the player its owner; false when the party is full. */
    public boolean add(Pokemon p) {
        if (pokemon.size() >= SLOTS) return false;
        p.setOwnerUUID(playerUUID);
        return pokemon.add(p);
    }

    public boolean remove(Pokemon p) { return pokemon.remove(p); }
    public Pokemon get(int slot) { return slot >= 0 && slot < pokemon.size() ? pokemon.get(slot) : null; }
    public int size() { return pokemon.size(); }
    public List<Pokemon> toGappyList() { return List.copyOf(pokemon); }

    @Override public Iterator<Pokemon> iterator() { return List.copyOf(pokemon).iterator(); }
}
