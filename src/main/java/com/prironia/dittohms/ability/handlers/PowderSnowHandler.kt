package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.AABB

/**
 * Chills every living thing within the configured radius of the player, and paints
 * the edge of that area with snowflakes so it is visible.
 */
object PowderSnowHandler {

    /** How often, in ticks, the edge is repainted. */
    private const val RING_PERIOD = 4

    /** How many points make up the ring. */
    private const val RING_POINTS = 40

    /**
     * How many frozen ticks one scan adds. Nothing more is added once an entity is
     * fully frozen.
     */
    private const val CHILL_RATE = 3

    fun tick(player: ServerPlayer) {
        val level = player.serverLevel()
        // The radius is in blocks and clamped to 2..12.
        val radius = HMsConfig.get(DittoAbility.POWDER_SNOW).power.coerceIn(2, 12).toDouble()
        val center = player.position()

        // A box from three blocks below to four above; the loop then keeps only
        // those within the radius.
        val area = AABB(
            center.x - radius, center.y - 3, center.z - radius,
            center.x + radius, center.y + 4, center.z + radius,
        )
        // The box is square. Entities in its corners are dropped by the distance check below.
        for (entity in level.getEntitiesOfClass(LivingEntity::class.java, area)) {
            if (entity === player) continue
            // Squared distances avoid a square root. For example, a radius of 5 compares against
            // 25.
            if (entity.position().distanceToSqr(center) > radius * radius) continue
            if (entity.isFullyFrozen) continue
            // This adds 3 per call. isFullyFrozen stops further additions, though the last one may
            // land slightly past the full value.
            entity.ticksFrozen += CHILL_RATE
        }

        // The ring is drawn only on every fourth tick of the player's own tickCount.
        if (player.tickCount % RING_PERIOD != 0) return
        for (i in 0 until RING_POINTS) {
            // Forty evenly spaced points put the flakes 9° apart around the circle.
            val angle = 2 * Math.PI * i / RING_POINTS
            level.sendParticles(
                ParticleTypes.SNOWFLAKE,
                center.x + cos(angle) * radius,
                center.y + 0.2,
                center.z + sin(angle) * radius,
                1, 0.0, 0.02, 0.0, 0.0,
            )
        }
    }
}
