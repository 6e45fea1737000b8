/*
 * Reports a landing outcome as an integer grade, impact speed, damage and the plfHelped flag,
 * encoded in record component order.
 */
package com.yourname.updraft.network;

import com.yourname.updraft.Updraft;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → client: how the landing went. */
public record LandingResultPayload(int grade, float impactSpeed, float damage, boolean plfHelped)
        implements CustomPacketPayload {

    public static final Type<LandingResultPayload> TYPE = new Type<>(Updraft.id("landing_result"));

    /**
     * Grade is a VarInt, so small values are compact: grade 3 takes one byte, while any negative
     * grade takes five; the two floats take four bytes each and the boolean one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LandingResultPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, LandingResultPayload::grade,
            ByteBufCodecs.FLOAT, LandingResultPayload::impactSpeed,
            ByteBufCodecs.FLOAT, LandingResultPayload::damage,
            ByteBufCodecs.BOOL, LandingResultPayload::plfHelped,
            LandingResultPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
