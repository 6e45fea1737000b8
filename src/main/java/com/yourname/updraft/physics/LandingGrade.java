package com.yourname.updraft.physics;

/// How a landing went, best first. The ordinal is saved in jump logs and sent to clients, so the
/// order must not change.
public enum LandingGrade {
    PERFECT, GOOD, HARD, CRASH;

    private static final LandingGrade[] VALUES = values();

    /// The grade with this ordinal; out-of-range ids (a bad packet or save) clamp to the nearest.
    public static LandingGrade byId(final int id) {
        return VALUES[Math.max(0, Math.min(VALUES.length - 1, id))];
    }

    /// Whether this grade is as good as `other` or better.
    public boolean isAtLeast(final LandingGrade other) {
        return ordinal() <= other.ordinal();
    }
}
