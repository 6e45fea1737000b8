/*
 * Tests, without a running game, what FlightSync and the id lookups do with bytes from the
 * network. The tests cover a round trip through STREAM_CODEC, FlightSync.read on out-of-range
 * bytes, the tolerance of visuallyEquals, and the fallbacks of the byId methods. The buffers wrap
 * a Netty heap buffer with a null registry access, which is enough for the bytes and floats
 * written here.
 */
package com.yourname.updraft.flight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployPhase;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

/** What crosses the wire between a pilot's client and the server. */
class FlightWireTest {
    /**
     * Flags 2 | 4 | 0x10 make 0x16; the third assertion of the round trip expects troubleRight()
     * to hold for this sync.
     */
    private static final FlightSync CANOPY = new FlightSync(FlightMode.PARAGLIDER, CanopySlot.MAIN, DeployPhase.OPEN,
            1f, 0.3f, -0.5f, 1f, 0f, 0f, 2.5f, 2 | 4 | 0x10, CanopyTrouble.COLLAPSE);

    private static RegistryFriendlyByteBuf buf() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), null);
    }

    @Test
    void syncSurvivesTheStatePayloadRoundTrip() {
        RegistryFriendlyByteBuf buf = buf();
        FlightSync.STREAM_CODEC.encode(buf, CANOPY);
        // A float written after the sync proves that decode reads exactly its own bytes and leaves
        // the next value in place.
        buf.writeFloat(7f); // the payload's velocity follows the sync
        assertEquals(CANOPY, FlightSync.STREAM_CODEC.decode(buf));
        assertEquals(7f, buf.readFloat());
        assertTrue(CANOPY.troubleRight());
    }

    @Test
    void readCleansWhatAClientSends() {
        RegistryFriendlyByteBuf buf = buf();
        // The read layout is four id bytes, seven floats and one flag byte, 33 bytes in all. Every
        // id is out of range, the floats are infinite or NaN, and the flags are 0xFF; read maps
        // these to NONE, 0 and 0x1F and must consume all 33 bytes.
        buf.writeByte(200).writeByte(9).writeByte(77).writeByte(255);
        for (int i = 0; i < 6; i++) {
            buf.writeFloat(Float.POSITIVE_INFINITY);
        }
        buf.writeFloat(Float.NaN);
        buf.writeByte(0xFF);
        FlightSync sync = FlightSync.read(buf);
        assertEquals(FlightMode.NONE, sync.mode());
        assertEquals(CanopySlot.NONE, sync.slot());
        assertEquals(DeployPhase.NONE, sync.phase());
        assertEquals(CanopyTrouble.NONE, sync.trouble());
        assertEquals(0f, sync.heading());
        assertEquals(0f, sync.inflation());
        assertEquals(0x1F, sync.flags());
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void onlyVisibleChangesResync() {
        assertFalse(CANOPY.visuallyEquals(null));
        // One float differs by 0.005 and another by exactly 2π, a full turn, and visuallyEquals
        // must still treat the two syncs as equal.
        FlightSync drift = new FlightSync(FlightMode.PARAGLIDER, CanopySlot.MAIN, DeployPhase.OPEN,
                1f, 0.305f, -0.5f, 1f, 0f, 0f, 2.5f + (float) (2 * Math.PI), 2 | 4 | 0x10, CanopyTrouble.COLLAPSE);
        assertTrue(CANOPY.visuallyEquals(drift));
        // The server reads the throttle bit from the stored copy, so flags never pass as close.
        FlightSync idle = new FlightSync(FlightMode.PARAGLIDER, CanopySlot.MAIN, DeployPhase.OPEN,
                1f, 0.3f, -0.5f, 1f, 0f, 0f, 2.5f, 4 | 0x10, CanopyTrouble.COLLAPSE);
        assertFalse(CANOPY.visuallyEquals(idle));
    }

    @Test
    void garbageIdsFallBackToHarmlessConstants() {
        // Negative ids, 255 and the smallest int all fall back.
        for (int id : new int[] {-1, 255, Integer.MIN_VALUE}) {
            assertEquals(FlightMode.NONE, FlightMode.byId(id));
            assertEquals(CanopySlot.NONE, CanopySlot.byId(id));
            assertEquals(FlightEvent.Type.END, FlightEvent.Type.byId(id));
        }
        // The edges: 8 falls back while 7 gives PARAGLIDER, and 3 falls back while 2 gives
        // RESERVE.
        assertEquals(FlightMode.NONE, FlightMode.byId(8));
        assertEquals(CanopySlot.NONE, CanopySlot.byId(3));
        assertEquals(FlightEvent.Type.END, FlightEvent.Type.byId(15));
        assertEquals(CanopySlot.RESERVE, CanopySlot.byId(2));
        assertEquals(FlightEvent.Type.IMPACT, FlightEvent.Type.byId(FlightEvent.Type.IMPACT.ordinal()));
        assertEquals(FlightMode.PARAGLIDER, FlightMode.byId(7));
    }
}
