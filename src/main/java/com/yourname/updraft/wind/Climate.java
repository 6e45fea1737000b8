package com.yourname.updraft.wind;

/** Which kind of air a dimension has. Sent as its ordinal, so the order is part of the protocol. */
public enum Climate {
    /** Sun, weather, thermals, ridge lift. */
    OVERWORLD,
    /** Lava seas heat the air; no sun and no weather. */
    NETHER,
    /** A steady wind round the islands; no sun, no weather, no thermals. */
    END,
    /** Ceiling or sunless dimensions: calm. */
    NONE;

    private static final Climate[] VALUES = values();

    /** The climate with this ordinal; NONE (calm) for any other id, negative ones included. */
    public static Climate byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }
}
