/*
 * Scrambles the movement of the first living entity along the player's view, up to REACH blocks
 * away. A player target is sent an HMConfusePayload carrying the configured duration. A mob target
 * loses its target and its current path, and a PathfinderMob is also sent toward a random nearby
 * spot. Every hit is followed by spell particles and a sound at the target, and execution returns
 * true.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.network.HMConfusePayload
import com.prironia.dittohms.network.HMNetwork
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.PathfinderMob
import net.minecraft.world.entity.ai.util.DefaultRandomPos
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.phys.EntityHitResult

/**
 * Confusion — scramble a targeted creature's movement. A player target gets the
 * client-side input scramble ([HMConfusePayload]); a mob target gets its AI target cleared, its
 * navigation stopped and a fresh random wander destination.
 */
object ConfusionHandler {

    private const val REACH = 16.0

    fun execute(player: ServerPlayer): Boolean {
        val hit = ProjectileUtil.getHitResultOnViewVector(
            player,
            { e -> e != player && e.isPickable && !e.isSpectator && e is LivingEntity },
            REACH,
        )
        if (hit !is EntityHitResult) {
            AbilityManager.reportFailure("aim at something to confuse.")
            return false
        }
        // The pick filter admits only LivingEntity. If the cast still fails, execution returns
        // false without a failure message.
        val target = hit.entity as? LivingEntity ?: return false
        // The duration is clamped to between 20 and 2400 ticks, so power 5 sends 20. Only player
        // targets use it; mobs ignore it.
        val duration = HMsConfig.get(DittoAbility.CONFUSION).power.coerceIn(20, 2400)
        when (target) {
            is ServerPlayer ->
                HMNetwork.sendToClient?.invoke(target, HMConfusePayload(duration))
            is Mob -> {
                target.setTarget(null)
                target.navigation.stop()
                // Wander instead of standing still — confused, not frozen.
                (target as? PathfinderMob)?.let { mob ->
                    DefaultRandomPos.getPos(mob, 10, 5)?.let { pos ->
                        mob.navigation.moveTo(pos.x, pos.y, pos.z, 1.0)
                    }
                }
            }
        }
        val level = player.serverLevel()
        level.sendParticles(
            ParticleTypes.ENCHANTED_HIT,
            target.x, target.y + target.bbHeight, target.z,
            24, 0.4, 0.2, 0.4, 0.05,
        )
        level.playSound(
            null, target.x, target.y, target.z,
            SoundEvents.ILLUSIONER_CAST_SPELL, SoundSource.PLAYERS, 0.9f, 1.3f,
        )
        return true
    }
}
