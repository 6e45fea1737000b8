package com.yourname.updraft.gear;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * How a canopy's two colours are laid out. The order is part of the protocol: the rigging
 * table's pattern buttons and the balloon's synced pattern both carry the ordinal.
 */
public enum CanopyPattern implements StringRepresentable {
    SOLID, STRIPES, CENTER, TIPS, SPLIT, CHECKER;

    /** Saved by name, so a reordering never recolours stored gear. */
    public static final Codec<CanopyPattern> CODEC = StringRepresentable.fromEnum(CanopyPattern::values);
    public static final StreamCodec<ByteBuf, CanopyPattern> STREAM_CODEC =
            ByteBufCodecs.idMapper(id -> values()[id], Enum::ordinal);

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
