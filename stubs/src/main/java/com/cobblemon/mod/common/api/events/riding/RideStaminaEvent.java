// Stand-in for Cobblemon's ride-stamina event: a ride is about to spend this much of the mount's stamina; subscribers may change it.
package com.cobblemon.mod.common.api.events.riding;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.server.level.ServerPlayer;

public class RideStaminaEvent {
    private final ServerPlayer player;
    private final PokemonEntity pokemon;
    private float rideStamina;

    public RideStaminaEvent(ServerPlayer player, PokemonEntity pokemon, float rideStamina) {
        this.player = player;
        this.pokemon = pokemon;
        this.rideStamina = rideStamina;
    }

    public ServerPlayer getPlayer() { return player; }
    public PokemonEntity getPokemon() { return pokemon; }
    public float getRideStamina() { return rideStamina; }
    public void setRideStamina(float rideStamina) { this.rideStamina = rideStamina; }
}
