/*
 * Serializes one flight event for client-to-server transport as two unsigned bytes holding the
 * type and slot ordinals, then two floats and a boolean. Decoding maps the bytes back through the
 * enums' byId lookups and rebuilds the event record.
 */
package com.yourname.updraft.network;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.flight.CanopySlot;
import com.yourname.updraft.flight.FlightEvent;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → server: a single flight event. Non-finite floats are read as 0. */
public record FlightEventPayload(FlightEvent event) implements CustomPacketPayload {
    public static final Type<FlightEventPayload> TYPE = new Type<>(Updraft.id("flight_event"));

    /**
     * ofMember turns the instance write method and static read method into one codec, so both must
     * agree on field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FlightEventPayload> CODEC = StreamCodec.ofMember(
            (p, buf) -> p.write(buf),
            FlightEventPayload::read
    );

    /**
     * Fields must be read in exactly the order write emits them: type, slot, sink, horizontal,
     * flag; any reordering shifts every later read.
     */
    private static FlightEventPayload read(RegistryFriendlyByteBuf buf) {
        FlightEvent.Type type = FlightEvent.Type.byId(buf.readUnsignedByte());
        CanopySlot slot = CanopySlot.byId(buf.readUnsignedByte());
        float sink = buf.readFloat();
        float horizontal = buf.readFloat();
        boolean flag = buf.readBoolean();
        // A sink of NaN or infinity, for example, is replaced by 0f before the event is built.
        return new FlightEventPayload(new FlightEvent(type, slot,
                Float.isFinite(sink) ? sink : 0f, Float.isFinite(horizontal) ? horizontal : 0f, flag));
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // Enum ordinals go on the wire, so reordering the constants of FlightEvent.Type or
        // CanopySlot changes what a peer decodes.
        buf.writeByte(event.type().ordinal());
        buf.writeByte(event.slot().ordinal());
        buf.writeFloat(event.sink());
        buf.writeFloat(event.horizontal());
        buf.writeBoolean(event.flag());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
