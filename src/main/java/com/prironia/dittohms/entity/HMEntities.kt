package com.prironia.dittohms.entity

import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory

/**
 * Holds the entity type for the seed projectile.
 *
 * The type field is filled in by [registerSeed]; [seedType] reads it per spawn and fails if it
 * has not been set yet.
 */
object HMEntities {
    const val SEED_ID = "seed_projectile"

    /**
     * Only registerSeed assigns this; it stays null until then.
     */
    var SEED: EntityType<SeedProjectile>? = null
        private set

    fun registerSeed(type: EntityType<SeedProjectile>) {
        SEED = type
    }

    fun seedType(): EntityType<SeedProjectile> =
        SEED ?: error("[DittoHMs] Seed projectile used before its entity type was registered")

    /**
     * A 0.25-block cube, tracked by clients within 4 chunks, with its position synced every 10
     * ticks.
     */
    fun builder(): EntityType.Builder<SeedProjectile> = EntityType.Builder.of(
            ::SeedProjectile,
            MobCategory.MISC,
        )
            .sized(0.25f, 0.25f)
            .clientTrackingRange(4)
            .updateInterval(10)
}
