package com.yourname.updraft.flight;

import com.yourname.updraft.physics.CanopyTrouble;
import com.yourname.updraft.physics.DeployPhase;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/// What other players need to draw a pilot: a snapshot of the session's visual state.
///
/// Velocity is not part of it; the state payload carries that beside it. Flag bits: 1 stalled,
/// 2 throttle open, 4 trouble on the right side, 8 big ears, 0x10 ground handling.
public record FlightSync(FlightMode mode, CanopySlot slot, DeployPhase phase, float inflation, float bank,
        float control, float steer, float track, float headDown, float heading, int flags, CanopyTrouble trouble) {
    private static final int STALLED = 1;
    private static final int THROTTLE = 2;
    private static final int TROUBLE_RIGHT = 4;
    private static final int BIG_EARS = 8;
    private static final int GROUND_HANDLING = 0x10;
    private static final int ALL_FLAGS = 0x1F;

    public static final FlightSync NONE = new FlightSync(FlightMode.NONE, CanopySlot.NONE, DeployPhase.NONE,
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0, CanopyTrouble.NONE);

    public static final StreamCodec<RegistryFriendlyByteBuf, FlightSync> STREAM_CODEC =
            StreamCodec.ofMember((sync, buf) -> write(buf, sync), FlightSync::read);

    private static final DeployPhase[] PHASES = DeployPhase.values();
    private static final CanopyTrouble[] TROUBLES = CanopyTrouble.values();

    /// Snapshots a session. `steer` is passed in because the client sends its raw keys and the
    /// server its applied input.
    public static FlightSync of(final FlightSession s, final float steer) {
        var st = s.state;
        int flags = (st.stalled ? STALLED : 0)
                | (s.input.throttle > 0 ? THROTTLE : 0)
                | (st.troubleSide > 0 ? TROUBLE_RIGHT : 0)
                | (s.bigEars ? BIG_EARS : 0)
                | (s.groundHandling ? GROUND_HANDLING : 0);
        return new FlightSync(s.mode, s.slot, st.phase, (float) st.inflation, (float) st.bank, (float) st.control,
                steer, (float) st.track, (float) st.headDown, (float) st.heading, flags, st.trouble);
    }

    public boolean troubleRight() {
        return (flags & TROUBLE_RIGHT) != 0;
    }

    /// Whether a pilot drawn from `other` would look the same. Enums and flags must match exactly
    /// (the server reads the throttle bit from the stored copy); angles and pulls only within a
    /// small tolerance, so a steady flight is not re-sent every tick.
    public boolean visuallyEquals(final FlightSync other) {
        return other != null
                && mode == other.mode && slot == other.slot && phase == other.phase && trouble == other.trouble
                && flags == other.flags
                && close(inflation, other.inflation, 0.02f) && close(control, other.control, 0.02f)
                && close(steer, other.steer, 0.05f) && close(track, other.track, 0.02f)
                && close(headDown, other.headDown, 0.02f) && close(bank, other.bank, 0.02f)
                && Math.abs(Math.IEEEremainder(heading - other.heading, 2 * Math.PI)) <= 0.02;
    }

    private static boolean close(final float a, final float b, final float tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    /// Reads exactly what [#write] wrote. The bytes come from clients, so unknown enum ids fall
    /// back to their NONE, non-finite numbers read as 0 and unknown flag bits are dropped.
    public static FlightSync read(final RegistryFriendlyByteBuf buf) {
        FlightMode mode = FlightMode.byId(buf.readUnsignedByte());
        CanopySlot slot = CanopySlot.byId(buf.readUnsignedByte());
        int phase = buf.readUnsignedByte();
        int trouble = buf.readUnsignedByte();
        // Arguments are evaluated left to right, in the order write emits them.
        return new FlightSync(mode, slot, phase < PHASES.length ? PHASES[phase] : DeployPhase.NONE,
                finite(buf.readFloat()), finite(buf.readFloat()), finite(buf.readFloat()), finite(buf.readFloat()),
                finite(buf.readFloat()), finite(buf.readFloat()), finite(buf.readFloat()),
                buf.readUnsignedByte() & ALL_FLAGS,
                trouble < TROUBLES.length ? TROUBLES[trouble] : CanopyTrouble.NONE);
    }

    public static void write(final RegistryFriendlyByteBuf buf, final FlightSync sync) {
        buf.writeByte(sync.mode.ordinal());
        buf.writeByte(sync.slot.ordinal());
        buf.writeByte(sync.phase.ordinal());
        buf.writeByte(sync.trouble.ordinal());
        buf.writeFloat(sync.inflation);
        buf.writeFloat(sync.bank);
        buf.writeFloat(sync.control);
        buf.writeFloat(sync.steer);
        buf.writeFloat(sync.track);
        buf.writeFloat(sync.headDown);
        buf.writeFloat(sync.heading);
        buf.writeByte(sync.flags);
    }

    private static float finite(final float v) {
        return Float.isFinite(v) ? v : 0f;
    }
}
