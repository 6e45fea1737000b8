package com.yourname.updraft.flight;

/// The pilot's raw controls for one tick: held keys, one-tick presses and the look direction.
public final class PilotIntent {
    public boolean forward;
    public boolean back;
    public boolean left;
    public boolean right;
    public boolean jump;
    public boolean sneak;

    /// Presses latched until the tick that used them calls [#clearEdges()].
    public boolean jumpPressed;
    public boolean sneakPressed;
    public boolean deployPressed;

    public boolean cutawayHeld;

    /// Look angles in degrees, as the player's yaw and pitch.
    public float lookYaw;
    public float lookPitch;

    /// Asymmetric steering from the keys: -1 left, +1 right, 0 for both or neither.
    public float steer() {
        return (right ? 1f : 0f) - (left ? 1f : 0f);
    }

    public void clearEdges() {
        jumpPressed = false;
        sneakPressed = false;
        deployPressed = false;
    }
}
