/*
 * Packs a FlightSync snapshot followed by three velocity floats, delegating the snapshot's
 * encoding to FlightSync's own static read and write methods.
 */
package com.yourname.updraft.network;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.flight.FlightSync;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client→server flight state plus velocity. */
public record FlightStatePayload(FlightSync sync, float vx, float vy, float vz)
        implements CustomPacketPayload {
    public static final Type<FlightStatePayload> TYPE = new Type<>(Updraft.id("flight_state"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FlightStatePayload> CODEC = StreamCodec.ofMember(
            (p, buf) -> p.write(buf),
            FlightStatePayload::read
    );

    /**
     * FlightSync.read must consume exactly the bytes FlightSync.write produced, because the
     * velocity floats are read immediately after it.
     */
    private static FlightStatePayload read(RegistryFriendlyByteBuf buf) {
        FlightSync sync = FlightSync.read(buf);
        // Constructor arguments are evaluated left to right, so the three reads fill vx, vy and vz
        // in the order write emitted them.
        return new FlightStatePayload(sync, buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    private void write(RegistryFriendlyByteBuf buf) {
        FlightSync.write(buf, sync);
        // Velocity follows the sync block; changing this order requires the same change in read.
        buf.writeFloat(vx);
        buf.writeFloat(vy);
        buf.writeFloat(vz);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
