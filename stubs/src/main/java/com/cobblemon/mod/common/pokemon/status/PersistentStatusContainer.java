// Stand-in for Cobblemon's PersistentStatusContainer: a status (e.g. "poison") that stays after battle.
package com.cobblemon.mod.common.pokemon.status;

public class PersistentStatusContainer {
    private final String status;

    public PersistentStatusContainer(String status) { this.status = status; }

    public String getStatus() { return status; }
}
