package com.yourname.updraft.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A rig's packing state ({@link UpdraftComponents#RIG}): each canopy's state and pack quality
 * (0–100: 100 from the rigging table, 55–75 from a field pack), and whether the rig opens by
 * itself at a safe height.
 */
public record RigState(PackState main, int mainQuality, PackState reserve, int reserveQuality,
                       boolean autoDeploy) {

    public static final RigState MAIN_AND_RESERVE =
            new RigState(PackState.PACKED, 100, PackState.PACKED, 100, false);
    public static final RigState MAIN_ONLY =
            new RigState(PackState.PACKED, 100, PackState.NONE, 0, false);
    /** The student rig: a single main that opens by itself. */
    public static final RigState ROUND_TRAINING =
            new RigState(PackState.PACKED, 100, PackState.NONE, 0, true);

    public static final Codec<RigState> CODEC = RecordCodecBuilder.create(i -> i.group(
            PackState.CODEC.fieldOf("main").forGetter(RigState::main),
            Codec.intRange(0, 100).fieldOf("main_quality").forGetter(RigState::mainQuality),
            PackState.CODEC.optionalFieldOf("reserve", PackState.NONE).forGetter(RigState::reserve),
            Codec.intRange(0, 100).optionalFieldOf("reserve_quality", 0).forGetter(RigState::reserveQuality),
            Codec.BOOL.optionalFieldOf("auto_deploy", false).forGetter(RigState::autoDeploy)
    ).apply(i, RigState::new));

    public static final StreamCodec<ByteBuf, RigState> STREAM_CODEC = StreamCodec.composite(
            PackState.STREAM_CODEC, RigState::main,
            ByteBufCodecs.VAR_INT, RigState::mainQuality,
            PackState.STREAM_CODEC, RigState::reserve,
            ByteBufCodecs.VAR_INT, RigState::reserveQuality,
            ByteBufCodecs.BOOL, RigState::autoDeploy,
            RigState::new);

    /** Whether the rig has a reserve at all; the table repacks only an existing one. */
    public boolean hasReserve() {
        return reserve != PackState.NONE;
    }

    public RigState withMain(PackState state, int quality) {
        return new RigState(state, quality, reserve, reserveQuality, autoDeploy);
    }

    public RigState withReserve(PackState state, int quality) {
        return new RigState(main, mainQuality, state, quality, autoDeploy);
    }

    public RigState withAutoDeploy(boolean autoDeploy) {
        return new RigState(main, mainQuality, reserve, reserveQuality, autoDeploy);
    }
}
