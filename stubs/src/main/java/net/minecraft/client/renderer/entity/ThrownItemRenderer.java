// Stand-in for Minecraft's ThrownItemRenderer: the renderer for thrown item projectiles; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/**
 * Draws nothing; Minecraft's renders the projectile's item facing the camera.
 */
public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T> {
    private final float scale;
    private final boolean fullBright;

    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.scale = scale;
        this.fullBright = fullBright;
    }

    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        this(context, 1.0f, false);
    }

    public float scale() { return scale; }
}
