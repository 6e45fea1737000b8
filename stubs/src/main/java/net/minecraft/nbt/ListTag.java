// Stand-in for Minecraft's ListTag: only the members Updraft calls.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return TAG_LIST; }

    /**
     * Vanilla gives 0 unless the element's tag type matches.
     */
    public float getFloat(int i) { return i < size() && get(i) instanceof NumericTag n ? n.getAsNumber().floatValue() : 0f; }
    public double getDouble(int i) { return i < size() && get(i) instanceof NumericTag n ? n.getAsNumber().doubleValue() : 0.0; }

    @Override public ListTag copy() {
        ListTag c = new ListTag();
        forEach(t -> c.add(t.copy()));
        return c;
    }
}
