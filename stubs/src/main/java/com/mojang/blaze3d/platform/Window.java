// Stand-in for Blaze3D's Window: a handle and a fixed size with a GUI scale, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private final long window = 1L;
    private int width = 854;
    private int height = 480;
    private double guiScale = 2.0;

    public long getWindow() { return window; }

    public int getScreenWidth() { return width; }

    public int getScreenHeight() { return height; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public double getGuiScale() { return guiScale; }

    public void setGuiScale(double scale) { this.guiScale = scale; }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
}
