// Stand-in for Cobblemon's PokemonClientDelegate: the client half of a Pokémon entity; keeps the pose it was told and counts animation ticks.
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.network.syncher.EntityDataAccessor;

public class PokemonClientDelegate implements PokemonSideDelegate {
    private PokemonEntity entity;
    private PoseType currentPose;
    private int animationTicks;
    private float partialTicks;

    @Override public void initialize(PokemonEntity entity) { this.entity = entity; }

    /**
     * In this stub a tick only counts animation ticks, whereas Cobblemon's client delegate does
     * its animation work here.
     */
    @Override public void tick(PokemonEntity entity) { animationTicks++; }

    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
        if (entity != null && data.equals(PokemonEntity.POSE_TYPE)) currentPose = entity.getEntityData().get(PokemonEntity.POSE_TYPE);
    }

    public void updatePartialTicks(float partialTicks) { this.partialTicks = partialTicks; }

    public PoseType getCurrentPose() { return currentPose; }
    public int getAnimationTicks() { return animationTicks; }
    public float getPartialTicks() { return partialTicks; }
}
