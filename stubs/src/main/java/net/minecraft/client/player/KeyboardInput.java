// Stand-in for Minecraft's KeyboardInput: reads the movement KeyMappings into an Input each tick.
package net.minecraft.client.player;

import net.minecraft.client.Options;

/**
 * Each tick copies the movement key mappings into the flags and turns opposite key pairs into
 * impulses of 1, -1 or 0, scaled down while sneaking.
 */
public class KeyboardInput extends Input {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0f : positive ? 1f : -1f;
    }

    @Override
    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {
        up = options.keyUp.isDown();
        down = options.keyDown.isDown();
        left = options.keyLeft.isDown();
        right = options.keyRight.isDown();
        forwardImpulse = impulse(up, down);
        leftImpulse = impulse(left, right);
        jumping = options.keyJump.isDown();
        shiftKeyDown = options.keyShift.isDown();
        if (isSneaking) {
            forwardImpulse *= sneakingSpeedMultiplier;
            leftImpulse *= sneakingSpeedMultiplier;
        }
    }
}
