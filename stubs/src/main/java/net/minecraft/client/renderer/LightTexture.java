// Stand-in for Minecraft's LightTexture: recomputes one brightness value from the gamma option; no texture.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class LightTexture {
    public static final int FULL_BRIGHT = pack(15, 15);
    /** The light level used for the computed sample. */
    private static final float SAMPLE = 0.25f;

    private final GameRenderer renderer;
    private final Minecraft minecraft;
    private float brightness;

    public LightTexture(GameRenderer renderer, Minecraft minecraft) {
        this.renderer = renderer;
        this.minecraft = minecraft;
    }

    /** Gamma blends a dim sample between itself (0) and its brightened curve (1 and above), capped at 1. */
    public void updateLightTexture(float partialTick) {
        float gamma = minecraft.options.gamma().get().floatValue();
        float v = SAMPLE + (notGamma(SAMPLE) - SAMPLE) * gamma;
        brightness = Math.max(0f, Math.min(1f, v));
    }

    /** A brightening curve: 0 stays 0, 1 stays 1, everything between is raised. */
    private float notGamma(float value) {
        return (float) Math.sqrt(value);
    }

    /** The brightness of the sample after the last update. */
    public float brightness() { return brightness; }

    public static int pack(int block, int sky) { return block << 4 | sky << 20; }

    public static int block(int packed) { return (packed >> 4) & 0xF; }

    public static int sky(int packed) { return (packed >> 20) & 0xF; }
}
