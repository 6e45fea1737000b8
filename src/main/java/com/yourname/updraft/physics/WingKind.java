package com.yourname.updraft.physics;

/// How a wing is controlled and flown.
public enum WingKind {
    /// The bare body in freefall: tracks and dives, no wing.
    BODY,
    /// Pitched with the look angle, rolled into turns.
    WINGSUIT,
    /// Hang glider: weight shift and look-angle pitch.
    GLIDER,
    /// Skydiving canopy: brakes, front risers, opening sequence.
    CANOPY,
    /// Canopy with big ears, launched from the ground (and, with thrust, a paramotor).
    PARAGLIDER;

    /// Flown with brakes and risers rather than pitch.
    public boolean isCanopyLike() {
        return this == CANOPY || this == PARAGLIDER;
    }
}
