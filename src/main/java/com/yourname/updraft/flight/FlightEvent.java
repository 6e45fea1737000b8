package com.yourname.updraft.flight;

/// One discrete thing that happened in a flight, reported by the simulating side.
///
/// `flag` depends on the type: an automatic opening for DEPLOY, a lethal hit for COLLAPSE, and a
/// parachute landing fall for LANDED and IMPACT.
public record FlightEvent(Type type, CanopySlot slot, float sink, float horizontal, boolean flag) {
    /// Sent as its ordinal, so both sides must keep this order.
    public enum Type {
        FREEFALL,
        DEPLOY,
        CUTAWAY,
        SPREAD,
        FOLD,
        GLIDER_LAUNCH,
        PARAGLIDER_LAUNCH,
        SNAGGED,
        DRAGGED,
        COLLAPSE,
        MALFUNCTION,
        LANDED,
        IMPACT,
        WATER,
        END;

        private static final Type[] VALUES = values();

        /// The type with this ordinal. An unknown id from a client reads as END, which only closes
        /// a flight the server already knows of.
        public static Type byId(final int id) {
            return id >= 0 && id < VALUES.length ? VALUES[id] : END;
        }
    }

    public static FlightEvent of(final Type type) {
        return new FlightEvent(type, CanopySlot.NONE, 0f, 0f, false);
    }

    public static FlightEvent deploy(final CanopySlot slot, final boolean auto) {
        return new FlightEvent(Type.DEPLOY, slot, 0f, 0f, auto);
    }

    public static FlightEvent touchdown(final Type type, final double sink, final double horizontal, final boolean plf) {
        return new FlightEvent(type, CanopySlot.NONE, (float) sink, (float) horizontal, plf);
    }
}
