// Stand-in for Minecraft's KeyboardInput: the movement key mappings as impulses.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class KeyboardInput {
    private final Options options;
    public float leftImpulse;
    public float forwardImpulse;
    public boolean jumping;
    public boolean shiftKeyDown;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {
        boolean up = options.keyUp.isDown(), down = options.keyDown.isDown();
        boolean left = options.keyLeft.isDown(), right = options.keyRight.isDown();
        forwardImpulse = up == down ? 0.0F : (up ? 1.0F : -1.0F);
        leftImpulse = left == right ? 0.0F : (left ? 1.0F : -1.0F);
        jumping = options.keyJump.isDown();
        shiftKeyDown = options.keyShift.isDown();
        if (isSneaking) {
            leftImpulse *= sneakingSpeedMultiplier;
            forwardImpulse *= sneakingSpeedMultiplier;
        }
    }
}
