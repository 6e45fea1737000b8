package com.yourname.updraft.flight;

/// What a player is flying, if anything. The server's exhaustive switches fix this exact set.
public enum FlightMode {
    NONE,
    FREEFALL,
    WINGSUIT,
    CANOPY,
    SNAGGED,
    DRAGGED,
    GLIDER,
    PARAGLIDER;

    private static final FlightMode[] VALUES = values();

    /// Any flight at all.
    public boolean active() {
        return this != NONE;
    }

    /// Hanging under a flying canopy: a parachute or a paraglider.
    public boolean underCanopy() {
        return this == CANOPY || this == PARAGLIDER;
    }

    /// Whether touching down is a graded landing rather than an impact.
    public boolean landable() {
        return this == CANOPY || this == PARAGLIDER || this == GLIDER;
    }

    /// Modes that hold the player up or move them in ways vanilla's movement checks would reject.
    /// Plain free fall and walking are ordinary vanilla motion and stay checked.
    public boolean exemptsMovementChecks() {
        return this != NONE && this != FREEFALL;
    }

    /// The mode with this ordinal; NONE for any id a client could send that is not one.
    public static FlightMode byId(final int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }
}
