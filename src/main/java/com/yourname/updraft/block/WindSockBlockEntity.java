package com.yourname.updraft.block;

import com.yourname.updraft.registry.UpdraftSounds;
import com.yourname.updraft.wind.WindSample;
import com.yourname.updraft.wind.Winds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The wind sock's animation, sampled from the wind each client tick and read by the renderer
 * with the previous tick's values for interpolation. Nothing is saved or synced: every client
 * samples the same wind.
 */
public class WindSockBlockEntity extends BlockEntity {

    /** Wind speed (m/s) that fills the sleeve: about 15 knots, as with a real sock. */
    private static final double FULL_SPEED = 8.0;
    /** One ripple of the renderer's {@code sin(flap * 0.6 - ...)}. */
    private static final float FLAP_PERIOD = (float) (2 * Math.PI / 0.6);

    /** Heading the sleeve points, in radians (0 toward +z, π/2 toward -x); NaN until sampled. */
    public float yaw = Float.NaN;
    public float prevYaw;
    /** How full the sleeve is, 0..1. */
    public float fill, prevFill;
    /** Phase of the flapping ripple; it only grows, so it lerps smoothly. */
    public float flap, prevFlap;

    private final WindSample wind = new WindSample();

    public WindSockBlockEntity(BlockPos pos, BlockState state) {
        super(UpdraftBlocks.WIND_SOCK_ENTITY, pos, state);
    }

    /** The yaw between the last two ticks, turning the short way round. */
    public float yaw(float partialTick) {
        return prevYaw + wrap(yaw - prevYaw) * partialTick;
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, WindSockBlockEntity sock) {
        sock.prevYaw = sock.yaw;
        sock.prevFill = sock.fill;
        sock.prevFlap = sock.flap;

        WindSample w = sock.wind;
        Winds.get(level).sample(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 0f, w);
        double speed = Math.hypot(w.x, w.z);
        float target = (float) Math.atan2(-w.x, w.z);
        if (Float.isNaN(sock.yaw)) {
            sock.yaw = sock.prevYaw = target;
        } else if (speed > 0.3) {
            // In near-calm the sock hangs where it last pointed.
            sock.yaw += wrap(target - sock.yaw) * 0.1f;
        }
        float full = (float) Mth.clamp(speed / FULL_SPEED, 0.0, 1.0);
        sock.fill += (full - sock.fill) * 0.08f;
        sock.flap += 0.1f + (float) (speed * 0.04 + w.rotor * 0.05);
        if (sock.flap > 10_000f) {
            // Whole ripples taken off both values keep the float precise and the drawing unchanged.
            float shift = FLAP_PERIOD * (int) (sock.flap / FLAP_PERIOD);
            sock.flap -= shift;
            sock.prevFlap -= shift;
        }

        // Now and then a flap is heard, more often the stronger the wind.
        if (speed > 4.0 && level.getRandom().nextFloat() * 400f < speed - 4.0) {
            level.playLocalSound(pos, UpdraftSounds.WIND_SOCK, SoundSource.BLOCKS,
                    (float) Math.min(1.0, 0.3 + speed * 0.03), 0.9f + level.getRandom().nextFloat() * 0.2f, false);
        }
    }

    /** An angle difference brought into [-π, π). */
    private static float wrap(float radians) {
        return (float) Mth.positiveModulo(radians + Math.PI, Math.PI * 2) - (float) Math.PI;
    }
}
