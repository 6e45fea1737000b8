/*
 * Payload holding a single string key, encoded with a length-limited UTF-8 codec and rebuilt
 * through the record constructor.
 */
package com.yourname.updraft.network;

import com.yourname.updraft.Updraft;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → client: your flight has been reset, with a {@code messageKey}. */
public record FlightResetPayload(String messageKey) implements CustomPacketPayload {
    public static final Type<FlightResetPayload> TYPE = new Type<>(Updraft.id("flight_reset"));

    /**
     * The 128-character cap applies to the key string; a longer key cannot pass through this
     * codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FlightResetPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.stringUtf8(128), FlightResetPayload::messageKey,
                    FlightResetPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
