// Stand-in for Minecraft's KeyboardHandler: turns key presses into held keys, KeyMapping state and screen key events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** [action]: InputConstants.PRESS (1), RELEASE (0) or repeat (2). An open screen gets the press instead of the mappings. */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        InputConstants.Key k = InputConstants.getKey(key, scanCode);
        InputConstants.setKeyDown(key, action != InputConstants.RELEASE);
        Screen screen = minecraft.screen;
        if (action == InputConstants.RELEASE) KeyMapping.set(k, false);
        if (screen != null) {
            if (action == InputConstants.RELEASE) screen.keyReleased(key, scanCode, modifiers);
            else screen.keyPressed(key, scanCode, modifiers);
            return;
        }
        if (action != InputConstants.RELEASE) {
            KeyMapping.set(k, true);
            if (action == InputConstants.PRESS) KeyMapping.click(k);
        }
    }

    /** Host shortcut: press [key] (a GLFW key code such as InputConstants.KEY_H) and keep it held. */
    public void press(int key) {
        keyPress(minecraft.getWindow().getWindow(), key, 0, InputConstants.PRESS, 0);
    }

    /** Host shortcut: let go of [key]. */
    public void release(int key) {
        keyPress(minecraft.getWindow().getWindow(), key, 0, InputConstants.RELEASE, 0);
    }
}
