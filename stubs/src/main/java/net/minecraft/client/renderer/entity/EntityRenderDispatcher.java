// Stand-in for Minecraft's EntityRenderDispatcher: renderers by entity type, distance from and orientation of the camera.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Camera camera;
    /** The renderer for each entity type (the host fills it, e.g. from EntityRenderersEvent.RegisterRenderers). */
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
    }

    public double distanceToSqr(Entity entity) {
        return distanceToSqr(entity.getX(), entity.getY(), entity.getZ());
    }

    public double distanceToSqr(double x, double y, double z) {
        Vec3 p = camera.getPosition();
        double dx = x - p.x, dy = y - p.y, dz = z - p.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Quaternionf cameraOrientation() { return camera.rotation(); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** Hands [entity] to its type's renderer, if one is set; draws nothing itself. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
    }
}
