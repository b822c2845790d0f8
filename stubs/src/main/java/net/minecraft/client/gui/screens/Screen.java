// Stand-in for Minecraft's Screen: title, size and input callbacks; Esc or onClose returns to no screen.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Keeps no child widgets, unlike Minecraft's Screen. The mouse callbacks return false, keyPressed
 * handles only Escape, and render only calls renderBackground, which draws nothing here.
 */
public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Called by Minecraft.setScreen: takes the client and the GUI size, then runs init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}

    public void resize(Minecraft minecraft, int width, int height) {
        init(minecraft, width, height);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    public boolean isPauseScreen() { return true; }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void added() {}

    public void removed() {}

    public void tick() {}

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == InputConstants.KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean keyReleased(int keyCode, int scanCode, int modifiers) { return false; }

    public void mouseMoved(double mouseX, double mouseY) {}

    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
}
