/*
 * Summons lightning bolts spaced evenly around the player, each credited to the player, and
 * reports success whether or not any bolt is actually added.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LightningBolt
import net.minecraft.world.phys.Vec3

/** THUNDER (`power` = bolt count, clamped 1..10). Summons lightning bolts
 *  in a ring around the player. */
object ThunderHandler {

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        // The configured power is clamped to 1..10, so a power of 0 still gives one bolt and 15
        // gives ten.
        val bolts = HMsConfig[DittoAbility.THUNDER].power.coerceAtLeast(1).coerceAtMost(10)

        val origin = player.position()
        repeat(bolts) { i ->
            val angle = i.toDouble() / bolts * Math.PI * 2
            // A lone bolt strikes the player's own position; otherwise bolts sit three blocks out,
            // so four bolts fall at 0°, 90°, 180° and 270°.
            val radius = if (bolts == 1) 0.0 else 3.0
            val pos = Vec3(origin.x + cos(angle) * radius, origin.y, origin.z + sin(angle) * radius)
            val bolt = LightningBolt(EntityType.LIGHTNING_BOLT, level)
            bolt.setPos(pos.x, pos.y, pos.z)
            bolt.setCause(player) // credits the bolt to the player
            level.addFreshEntity(bolt)
        }
        return true
    }
}
