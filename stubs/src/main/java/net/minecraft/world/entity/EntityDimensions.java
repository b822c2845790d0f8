// Stand-in for Minecraft's EntityDimensions: an entity's width, height and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no attachment points, unlike Minecraft's record, which carries them and scales them along
 * with the size.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float w, float h) { return new EntityDimensions(w, h, h * 0.85f, false); }
    public static EntityDimensions fixed(float w, float h) { return new EntityDimensions(w, h, h * 0.85f, true); }

    public EntityDimensions scale(float f) { return scale(f, f); }
    public EntityDimensions scale(float w, float h) {
        return fixed || (w == 1f && h == 1f) ? this : new EntityDimensions(width * w, height * h, eyeHeight * h, false);
    }
    public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, fixed); }

    public AABB makeBoundingBox(Vec3 pos) { return makeBoundingBox(pos.x, pos.y, pos.z); }
    public AABB makeBoundingBox(double x, double y, double z) {
        float half = width / 2f;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }
}
