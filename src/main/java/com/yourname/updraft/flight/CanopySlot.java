package com.yourname.updraft.flight;

/// Which canopy of the rig is out. Sent as its ordinal, so the order is part of the protocol.
public enum CanopySlot {
    NONE,
    MAIN,
    RESERVE;

    private static final CanopySlot[] VALUES = values();

    /// The slot with this ordinal, or NONE for an unknown id, so a garbage id never picks the reserve.
    public static CanopySlot byId(final int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }
}
