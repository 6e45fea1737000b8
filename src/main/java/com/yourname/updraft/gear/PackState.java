package com.yourname.updraft.gear;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * The state of one canopy in a rig. The serialized names double as the HUD's lang-key suffixes
 * ({@code hud.updraft.pack.<name>}).
 */
public enum PackState implements StringRepresentable {
    /** Folded and ready to open. */
    PACKED,
    /** Opened and not yet repacked. */
    UNPACKED,
    /** Released in flight; a new canopy costs canvas at the rigging table. */
    CUT_AWAY,
    /** The rig has no canopy in this slot. */
    NONE;

    public static final Codec<PackState> CODEC = StringRepresentable.fromEnum(PackState::values);
    public static final StreamCodec<ByteBuf, PackState> STREAM_CODEC =
            ByteBufCodecs.idMapper(id -> values()[id], Enum::ordinal);

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
