package com.prironia.dittohms.disguise

import java.util.UUID
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityDimensions

/**
 * The bounding box a disguised entity wears instead of its own, keyed by entity UUID.
 */
object DisguiseShape {
    /** A standard player-sized box. */
    val HUMANOID: EntityDimensions = EntityDimensions.scalable(0.6f, 1.8f)

    /**
     * Entries stay until clear or clearAll; clearAll refreshes no entity's dimensions.
     */
    private val shapes = mutableMapOf<UUID, EntityDimensions>()

    /** Sets the shape the entity wears and refreshes its dimensions. */
    fun set(entity: Entity, dimensions: EntityDimensions) {
        shapes[entity.uuid] = dimensions
        // Refresh after storing so the entity recomputes its box with the new shape already
        // present.
        entity.refreshDimensions()
    }

    /** Removes the entity's shape, refreshing its dimensions only if one was set. */
    fun clear(entity: Entity) {
        if (shapes.remove(entity.uuid) != null) entity.refreshDimensions()
    }

    /** Forgets every shape. */
    fun clearAll() = shapes.clear()

    /** The shape to wear instead of the entity's own, or null if none is set. */
    fun forEntity(entity: Entity): EntityDimensions? = shapes[entity.getUUID()]
}
