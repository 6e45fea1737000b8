/*
 * Network payload pairing another entity's name with one side byte, encoded as a length-limited
 * UTF-8 string followed by a single byte.
 */
package com.yourname.updraft.network;

import com.yourname.updraft.Updraft;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → client: {@code otherName} collided with your canopy on {@code side}. */
public record CanopyCollisionPayload(String otherName, byte side) implements CustomPacketPayload {
    public static final Type<CanopyCollisionPayload> TYPE = new Type<>(Updraft.id("canopy_collision"));

    /**
     * Components are written in record order, name then side, and decoded through the canonical
     * constructor; a name longer than 64 characters is rejected by the string codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CanopyCollisionPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.stringUtf8(64), CanopyCollisionPayload::otherName,
                    ByteBufCodecs.BYTE, CanopyCollisionPayload::side,
                    CanopyCollisionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
