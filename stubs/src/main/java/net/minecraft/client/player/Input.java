// Stand-in for Minecraft's Input: the movement keys of one tick and the impulses made from them.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;

    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {}

    public boolean hasForwardImpulse() { return forwardImpulse > 1.0E-5f; }
}
