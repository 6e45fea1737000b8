/*
 * Payload type wrapping one JSON configuration string, registered so it can flow from client to
 * server or server to client.
 */
package com.yourname.updraft.network;

import com.yourname.updraft.Updraft;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Config snapshot as JSON; sent in both directions. */
public record ConfigPayload(String json) implements CustomPacketPayload {
    /**
     * Identifier used both for registration and as the key under which UpdraftNetworking looks up
     * this payload's handler.
     */
    public static final Type<ConfigPayload> TYPE = new Type<>(Updraft.id("config"));

    // 8KB cap on the JSON string.
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.stringUtf8(8192), ConfigPayload::json, ConfigPayload::new);

    /**
     * Dispatch in UpdraftNetworking relies on this returning the shared TYPE constant.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
