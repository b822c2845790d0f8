/*
 * Lets a player charm a mob so that it follows them until a deadline. execute looks for a living
 * entity in the player's line of sight and accepts only a Mob. It stores the mob's UUID in the
 * shared charmed map, together with the player's UUID and an expiry game time. tick walks that
 * map, drops any entry that has ended, and steers each remaining mob toward its owner.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.projectile.ProjectileUtil
import java.util.UUID

/**
 * Charm — a targeted mob follows the transformed player for a while.
 */
object CharmHandler {

    data class CharmData(val playerUUID: UUID, val expiry: Long)

    // mob UUID → CharmData
    private val charmed = mutableMapOf<UUID, CharmData>()

    fun execute(player: ServerPlayer): Boolean {
        val cfg = HMsConfig.get(DittoAbility.CHARM)
        val target = findTarget(player)
        if (target == null) {
            AbilityManager.reportFailure("no creature in your line of sight.")
            return false
        }
        if (target !is Mob) {
            AbilityManager.reportFailure("that one can't be charmed.")
            return false
        }
        /**
         * The duration is at least 200 ticks: power 100 gives 200, and power 600 gives 600.
         */
        val duration = cfg.power.toLong().coerceAtLeast(200L)
        /**
         * Charming a mob that is already charmed overwrites its entry, which restarts the timer
         * and may change the owner.
         */
        charmed[target.uuid] = CharmData(player.uuid, player.level().gameTime + duration)
        player.displayClientMessage(
            Component.literal("§d${target.name.string} §7is charmed! It will follow you."),
            true,
        )
        return true
    }

    fun tick(server: MinecraftServer) {
        val now = server.overworld().gameTime
        val it = charmed.entries.iterator()
        while (it.hasNext()) {
            val (entityUUID, data) = it.next()
            // Once the overworld game time reaches the stored expiry, the entry is dropped.
            if (now >= data.expiry) { it.remove(); continue }

            val owner = server.playerList.getPlayer(data.playerUUID)
            // An owner who is no longer online ends the charm.
            if (owner == null) { it.remove(); continue }

            var found = false
            // The map holds no dimension, so every level is searched, and the first one holding
            // the UUID ends the search.
            for (level in server.allLevels) {
                val entity = level.getEntity(entityUUID) ?: continue
                found = true
                if (!entity.isAlive) { it.remove(); break }
                if (entity is Mob) {
                    val dist = entity.distanceTo(owner)
                    // Beyond 3 blocks the mob pathfinds to the owner at speed 1.4. Within 3 blocks
                    // it stops, so it waits near the owner instead of pushing into them.
                    if (dist > 3.0) {
                        entity.navigation.moveTo(owner, 1.4)
                    } else {
                        entity.navigation.stop()
                    }
                }
                break
            }
            // A mob that is absent from every level, for example one that was removed, loses its
            // charm.
            if (!found) it.remove()
        }
    }

    private fun findTarget(player: ServerPlayer): LivingEntity? {
        val level = player.serverLevel()
        val start = player.eyePosition
        val dir = player.lookAngle
        val range = 2.0
        val end = start.add(dir.scale(range))
        // The search box is the player's box stretched 2 blocks along the look direction and then
        // grown by 0.5. Each candidate's own box gets a 0.5 margin for the ray test, so a near
        // miss still counts.
        val box = player.boundingBox.expandTowards(dir.scale(range)).inflate(0.5)
        val hit = ProjectileUtil.getEntityHitResult(
            level, player, start, end, box,
            { e -> e is LivingEntity && e != player && !e.isSpectator },
            0.5f,
        )
        return hit?.entity as? LivingEntity
    }
}
