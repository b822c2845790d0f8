// Stand-in for Minecraft's EntityCollisionContext: a collision context naming an entity (or none).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    private final Entity entity;

    public EntityCollisionContext(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
