// Stand-in for Minecraft's DamageSource: what hurt an entity (a type name, the direct and the causing entity).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String msgId, Entity entity) { this(msgId, entity, entity); }

    public DamageSource(String msgId) { this(msgId, null, null); }

    public String getMsgId() { return msgId; }

    /** The entity responsible (the shooter of a projectile, the attacker). */
    public Entity getEntity() { return causingEntity; }

    /** The entity that touched the victim (the projectile itself, or the attacker). */
    public Entity getDirectEntity() { return directEntity; }

    public boolean isDirect() { return causingEntity == directEntity; }

    public Vec3 getSourcePosition() { return directEntity != null ? directEntity.position() : null; }

    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
