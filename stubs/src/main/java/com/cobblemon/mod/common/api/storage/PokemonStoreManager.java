// Stand-in for Cobblemon's PokemonStoreManager: one party store per player, kept in memory.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(ServerPlayer player) { return getParty(player.getUUID()); }

    public PlayerPartyStore getParty(UUID playerUUID) { return parties.computeIfAbsent(playerUUID, PlayerPartyStore::new); }
}
