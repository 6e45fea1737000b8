// Stand-in for Minecraft's ShortTag: only the members Updraft calls.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) { this.value = value; }

    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override public byte getId() { return 2; }
    @Override public Number getAsNumber() { return value; }
}
