// Stand-in for Minecraft's Camera: position and rotation taken from an entity; third person backs off by getMaxZoom.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private boolean detached;
    private double x, y, z;
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();

    /** Puts the camera at [entity]'s eyes, facing its way; detached (third person) moves it back by getMaxZoom(4). */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        this.level = level;
        this.entity = entity;
        this.detached = detached;
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(entity.getX(), entity.getY() + entity.getEyeHeight(), entity.getZ());
        if (detached) {
            if (mirror) setRotation(yRot + 180f, -xRot);
            move(-getMaxZoom(4.0f));
        }
    }

    /** How far the third-person camera may back off; the stand-in has no wall check, so the whole distance. */
    public float getMaxZoom(float distance) {
        return distance;
    }

    /** Moves along the look direction by [forward] blocks. */
    protected void move(float forward) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        x += -Math.sin(yaw) * Math.cos(pitch) * forward;
        y += -Math.sin(pitch) * forward;
        z += Math.cos(yaw) * Math.cos(pitch) * forward;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), (float) -Math.toRadians(xRot), 0f);
    }

    public Vec3 getPosition() { return new Vec3(x, y, z); }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    public Quaternionf rotation() { return rotation; }

    public Entity getEntity() { return entity; }

    public boolean isDetached() { return detached; }
}
