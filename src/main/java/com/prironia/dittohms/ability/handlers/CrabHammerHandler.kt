/*
 * Damages and knocks back living entities in front of the player. It first gathers every entity in
 * a box reaching ahead along the look direction, then hits only those inside a forward cone. The
 * call reports a failure and returns false only when that box holds no living entity at all.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items

/** A heavy mace swing that damages and launches anything ahead of the player. */
object CrabHammerHandler {

    /**
     * Threshold on the dot product of two unit vectors, so an entity counts when its direction
     * lies within about 45.6 degrees of the look vector.
     */
    private const val CONE_HALF = 0.7     // generous forward cone

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()

        player.pick(5.0, 1.0f, false)
        val look = player.lookAngle
        val mace = ItemStack(Items.MACE)

        // Stretches the player's box 3 blocks along the look vector, then grows it 1.5 blocks on
        // every side, so entities slightly behind or beside the player are also gathered before
        // the cone test.
        val reach = player.boundingBox.expandTowards(look.scale(3.0)).inflate(1.5)
        val nearby = level.getEntities(player, reach) { it.isAlive && it != player }
        for (e in nearby) {
            val toEnt = e.position().subtract(player.position()).normalize()
            if (toEnt.dot(look) > CONE_HALF) {
                e.hurt(level.damageSources().playerAttack(player), 16f)
                e.deltaMovement = e.deltaMovement.add(toEnt.scale(1.5)) // launch away from the player
            }
        }
        if (nearby.isEmpty()) {
            AbilityManager.reportFailure("there is nothing in front of you to hit.")
            return false
        }
        return true
    }
}
