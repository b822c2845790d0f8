// Stand-in for Minecraft's Options: the vanilla key mappings and the few options the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Holds only these mappings, three options with their defaults and the camera type; unlike
 * Minecraft's Options, it takes no constructor arguments and neither loads nor saves an options
 * file.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", InputConstants.KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", InputConstants.KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", InputConstants.KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.KEY_LSHIFT, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.KEY_LCONTROL, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.KEY_E, "key.categories.inventory");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE,
        InputConstants.MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE,
        InputConstants.MOUSE_BUTTON_RIGHT, "key.categories.gameplay");

    private final OptionInstance<Double> gamma = new OptionInstance<>("options.gamma", 0.5);
    private final OptionInstance<Double> textBackgroundOpacity = new OptionInstance<>("options.accessibility.text_background_opacity", 0.5);
    private final OptionInstance<Boolean> backgroundForChatOnly = new OptionInstance<>("options.accessibility.text_background", true);

    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }

    public OptionInstance<Double> gamma() { return gamma; }

    public OptionInstance<Double> textBackgroundOpacity() { return textBackgroundOpacity; }

    public OptionInstance<Boolean> backgroundForChatOnly() { return backgroundForChatOnly; }

    /** The text background opacity, or [fallback] when the background is for chat only. */
    public float getBackgroundOpacity(float fallback) {
        return backgroundForChatOnly.get() ? fallback : textBackgroundOpacity.get().floatValue();
    }
}
