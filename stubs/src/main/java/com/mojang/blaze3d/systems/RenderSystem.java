// Stand-in for Blaze3D's RenderSystem: accepts render state calls and draws nothing; knows the render thread.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static Thread renderThread;
    private static boolean blend;
    private static Supplier<ShaderInstance> shader;

    private RenderSystem() {}

    /** The thread that calls this becomes the render thread (the stand-in Minecraft does it when created). */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return renderThread != null && Thread.currentThread() == renderThread;
    }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() {}

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }

    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }

    public static void setShaderColor(float r, float g, float b, float a) {}

    public static void setShaderTexture(int unit, net.minecraft.resources.ResourceLocation texture) {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}
}
