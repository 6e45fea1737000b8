/*
 * Holds the identifiers of a flyable item's wing and its optional reserve, and defines how that
 * pair is saved and sent. The persistent codec writes the reserve only when one is present, and
 * the network codec sends a presence flag before it; the two factories build the cases without and
 * with a reserve.
 */
package com.yourname.updraft.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * What a flyable item carries ({@link UpdraftComponents#GEAR}): which wing it is, and optionally
 * a reserve.
 */
public record GearProfile(ResourceLocation wing, Optional<ResourceLocation> reserve) {

    /**
     * Data without a "reserve" field decodes to Optional.empty, while a missing "wing" makes
     * decoding fail.
     */
    public static final Codec<GearProfile> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("wing").forGetter(GearProfile::wing),
            ResourceLocation.CODEC.optionalFieldOf("reserve")
                    .forGetter(GearProfile::reserve)
    ).apply(i, GearProfile::new));

    /**
     * Fields go on the wire in this order, wing then reserve, so both sides must agree on it.
     */
    public static final StreamCodec<ByteBuf, GearProfile> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, GearProfile::wing,
            ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), GearProfile::reserve,
            GearProfile::new);

    /** Profile with no reserve. */
    public static GearProfile of(ResourceLocation wing) {
        return new GearProfile(wing, Optional.empty());
    }

    /**
     * Optional.of throws on a null reserve, so this form always needs a real reserve id.
     */
    public static GearProfile of(ResourceLocation wing, ResourceLocation reserve) {
        return new GearProfile(wing, Optional.of(reserve));
    }
}
