// Stand-in for Minecraft's MouseHandler: pointer position, button presses and scrolling, sent to the open screen or the KeyMappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.screens.Screen;

public class MouseHandler {
    private final Minecraft minecraft;
    /** Pointer position in window pixels. */
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() { return xpos; }

    public double ypos() { return ypos; }

    /** Pointer x in GUI (scaled) coordinates, as screens see it. */
    public double guiX() {
        Window w = minecraft.getWindow();
        return xpos * w.getGuiScaledWidth() / w.getScreenWidth();
    }

    public double guiY() {
        Window w = minecraft.getWindow();
        return ypos * w.getGuiScaledHeight() / w.getScreenHeight();
    }

    public void onMove(long window, double x, double y) {
        this.xpos = x;
        this.ypos = y;
        if (minecraft.screen != null) minecraft.screen.mouseMoved(guiX(), guiY());
    }

    /** [action]: InputConstants.PRESS or RELEASE. With a screen open the screen gets the click, else the mappings bound to the button do. */
    public void onPress(long window, int button, int action, int modifiers) {
        InputConstants.Key k = InputConstants.Type.MOUSE.getOrCreate(button);
        boolean down = action == InputConstants.PRESS;
        Screen screen = minecraft.screen;
        if (!down) KeyMapping.set(k, false);
        if (screen != null) {
            if (down) screen.mouseClicked(guiX(), guiY(), button);
            else screen.mouseReleased(guiX(), guiY(), button);
            return;
        }
        if (down) {
            KeyMapping.set(k, true);
            KeyMapping.click(k);
        }
    }

    public void onScroll(long window, double xOffset, double yOffset) {
        if (minecraft.screen != null) minecraft.screen.mouseScrolled(guiX(), guiY(), xOffset, yOffset);
    }

    /** Host shortcut: move the pointer to GUI coordinates (x, y). */
    public void moveToGui(double x, double y) {
        Window w = minecraft.getWindow();
        onMove(w.getWindow(), x * w.getScreenWidth() / w.getGuiScaledWidth(), y * w.getScreenHeight() / w.getGuiScaledHeight());
    }

    /** Host shortcut: press (and hold) mouse [button] (0 left, 1 right). */
    public void press(int button) {
        onPress(minecraft.getWindow().getWindow(), button, InputConstants.PRESS, 0);
    }

    public void release(int button) {
        onPress(minecraft.getWindow().getWindow(), button, InputConstants.RELEASE, 0);
    }

    /** Host shortcut: one scroll step; positive is up. */
    public void scroll(double amount) {
        onScroll(minecraft.getWindow().getWindow(), 0, amount);
    }
}
