// Stand-in for Minecraft's NumericTag: one class per number type, as in vanilla.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    @Override public Tag copy() { return this; }
    @Override public String toString() { return getAsNumber().toString(); }
}
