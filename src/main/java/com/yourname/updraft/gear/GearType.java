package com.yourname.updraft.gear;

import java.util.Locale;

/**
 * What a piece of gear is. The type decides where the item is worn and which flight it offers.
 */
public enum GearType {
    RIG, PARAGLIDER, HANG_GLIDER, WINGSUIT, ALTIMETER, VARIOMETER, BALLOON;

    /** The lowercase name. It is stored in the client config (seen hints), so it must not change. */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** An item that is gear of one type. */
    public interface Holder {
        GearType gearType();
    }
}
