// Stand-in for Minecraft's GameRenderer: holds the main camera and light texture; shaders are names only.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

/**
 * Unlike Minecraft's GameRenderer, its shader getters return fixed instances that hold only a
 * name.
 */
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture;

    public GameRenderer(Minecraft minecraft) {
        this.lightTexture = new LightTexture(this, minecraft);
    }

    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }

    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }

    public Camera getMainCamera() { return mainCamera; }

    public LightTexture lightTexture() { return lightTexture; }
}
