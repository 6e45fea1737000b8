/*
 * Sends a dimension id, a flight-allowed flag and a WindParams bundle in a fixed layout: resource
 * location, boolean, seed long, climate ordinal byte, two weather bytes, change-tick long and four
 * floats. read rebuilds WindParams positionally, so its argument order must mirror write.
 */
package com.yourname.updraft.network;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.wind.Climate;
import com.yourname.updraft.wind.WindParams;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server→client: wind parameters + per-dimension flight-allowed flag. */
public record WindParamsPayload(ResourceLocation dimension, boolean flightAllowed, WindParams params)
        implements CustomPacketPayload {

    public static final Type<WindParamsPayload> TYPE = new Type<>(Updraft.id("wind_params"));

    public static final StreamCodec<RegistryFriendlyByteBuf, WindParamsPayload> CODEC = StreamCodec.ofMember(
            (p, buf) -> p.write(buf),
            WindParamsPayload::read
    );

    private static WindParamsPayload read(RegistryFriendlyByteBuf buf) {
        ResourceLocation dim = buf.readResourceLocation();
        boolean allowed = buf.readBoolean();
        // Arguments are evaluated left to right, so each read lines up with the next WindParams
        // constructor parameter.
        WindParams p = new WindParams(
                buf.readLong(), Climate.byId(buf.readByte()),
                buf.readByte(), buf.readByte(), buf.readLong(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
        return new WindParamsPayload(dim, allowed, p);
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeResourceLocation(dimension);
        buf.writeBoolean(flightAllowed);
        buf.writeLong(params.seed());
        // Climate is sent as its ordinal, so reordering Climate's constants changes what clients
        // decode.
        buf.writeByte(params.climate().ordinal());
        buf.writeByte(params.weatherFrom());
        buf.writeByte(params.weatherTo());
        buf.writeLong(params.weatherChangeTick());
        // The four floats follow in fixed order: wind strength, thermal strength, turbulence,
        // cloud height.
        buf.writeFloat(params.windStrength());
        buf.writeFloat(params.thermalStrength());
        buf.writeFloat(params.turbulence());
        buf.writeFloat(params.cloudY());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
