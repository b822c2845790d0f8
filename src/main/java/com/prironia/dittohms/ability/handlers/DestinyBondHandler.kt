package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import java.util.UUID
import java.util.function.Predicate
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.phys.EntityHitResult

/**
 * Destiny Bond: target a creature and bond to it. If you die while the bond holds,
 * the victim is dealt a lethal magic hit.
 */
object DestinyBondHandler {

    private const val REACH = 24.0

    /** A live bond: the bound victim, its name, and the server game-time it dissolves. */
    private data class Bond(val victim: UUID, val name: String, val expiry: Long)

    /**
     * Keyed by the bonding player's UUID, so a player holds at most one bond and a new cast
     * replaces the old one.
     */
    private val bonded = mutableMapOf<UUID, Bond>()

    fun execute(player: ServerPlayer): Boolean {
        // Nearest pickable living entity along the look vector within REACH.
        val hit = ProjectileUtil.getHitResultOnViewVector(player,
            Predicate { it != player && it.isPickable && !it.isSpectator && it is LivingEntity }, REACH)
        /**
         * A missed look trace gives a non-entity result, so the safe cast yields null and the
         * check below reports the failure.
         */
        val victim = (hit as? EntityHitResult)?.entity
        if (victim !is LivingEntity) {
            AbilityManager.reportFailure("aim at a creature to tie yourself to.")
            return false
        }
        // PvP gate on player victims.
        if (victim is Player && !player.server.isPvpAllowed) {
            AbilityManager.reportFailure("PvP is off on this server.")
            return false
        }
        // Bond length in ticks, at least one second.
        val duration = HMsConfig.get(DittoAbility.DESTINY_BOND).power.coerceAtLeast(20)
        /**
         * Expiry is measured on the player's level clock. For example, a power of 5 is raised to
         * 20, so the bond ends 20 ticks after the cast.
         */
        bonded[player.uuid] = Bond(victim.uuid, victim.name.string, player.level().gameTime + duration)
        player.displayClientMessage(
            Component.literal("§5Bound to §f${victim.name.string}§5. §7However you go, it goes with you."), true
        )
        (victim as? ServerPlayer)?.displayClientMessage(
            Component.literal("§5${player.name.string} §7has bound themselves to you."), false
        )
        return true
    }

    /** Call once per server tick to settle deaths and expire bonds. */
    fun tick(server: MinecraftServer) {
        // An explicit iterator lets entries be removed while walking the map.
        val it = bonded.entries.iterator()
        while (it.hasNext()) {
            val (uuid, bond) = it.next()
            val player = server.playerList.getPlayer(uuid)
            if (player == null) {
                it.remove() // offline — the bond is dropped
                continue
            }
            // Death is tested before expiry, so a player who dies on the expiry tick still claims
            // the victim.
            if (player.isDeadOrDying) {
                claim(player, bond, server)
                it.remove()
            } else if (player.level().gameTime >= bond.expiry) {
                it.remove()
            }
        }
    }

    /** Deals a lethal magic hit to the bound victim, if it is still alive. */
    private fun claim(player: ServerPlayer, bond: Bond, server: MinecraftServer) {
        // Victim may be in another dimension.
        val victim = server.allLevels.firstNotNullOfOrNull { it.getEntity(bond.victim) } as? LivingEntity ?: return
        if (!victim.isAlive) return
        // Flat lethal hit: enough to kill and shatter remaining health+absorption.
        val flat = (victim.health + victim.absorptionAmount) * 40f + 1000f
        victim.hurt(player.damageSources().magic(), flat)
        player.displayClientMessage(
            Component.literal("§5Destiny Bond — §f${bond.name}§5 falls with you."), false
        )
    }

    /** Drop any armed bond for a player. */
    fun clear(player: ServerPlayer) { bonded.remove(player.uuid) }
}
