// Stand-in for Minecraft's ClientboundSetEntityMotionPacket: an entity id and its velocity at send time.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<PacketListener> {
    private final int id;
    private final double xa, ya, za;

    public ClientboundSetEntityMotionPacket(Entity entity) { this(entity.getId(), entity.getDeltaMovement()); }

    /**
     * Velocity kept exact; the game clamps each axis to ±3.9 and rounds to 1/8000.
     */
    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        this.xa = motion.x;
        this.ya = motion.y;
        this.za = motion.z;
    }

    public int getId() { return id; }
    public double getXa() { return xa; }
    public double getYa() { return ya; }
    public double getZa() { return za; }
}
