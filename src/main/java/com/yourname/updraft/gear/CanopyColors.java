package com.yourname.updraft.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A canopy's colours ({@link UpdraftComponents#COLORS}): two {@code 0xRRGGBB} colours without
 * alpha, laid out by a {@link CanopyPattern}.
 */
public record CanopyColors(int primary, int secondary, CanopyPattern pattern) {

    public static final Codec<CanopyColors> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("primary").forGetter(CanopyColors::primary),
            Codec.INT.fieldOf("secondary").forGetter(CanopyColors::secondary),
            CanopyPattern.CODEC.fieldOf("pattern").forGetter(CanopyColors::pattern)
    ).apply(i, CanopyColors::new));

    public static final StreamCodec<ByteBuf, CanopyColors> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, CanopyColors::primary,
            ByteBufCodecs.INT, CanopyColors::secondary,
            CanopyPattern.STREAM_CODEC, CanopyColors::pattern,
            CanopyColors::new);

    public CanopyColors withPrimary(int rgb) {
        return new CanopyColors(rgb, secondary, pattern);
    }

    public CanopyColors withSecondary(int rgb) {
        return new CanopyColors(primary, rgb, pattern);
    }

    public CanopyColors withPattern(CanopyPattern pattern) {
        return new CanopyColors(primary, secondary, pattern);
    }

    /**
     * The colour of one cell of a canopy {@code cells} wide, in the given row. The rules are the
     * balloon envelope's, read across the span: CENTER takes the middle cell (two when the count
     * is even), TIPS the outer two cells on each side.
     */
    public int colorOf(int cell, int cells, int row) {
        boolean secondary = switch (pattern) {
            case SOLID -> false;
            case STRIPES -> cell % 2 == 1;
            case CENTER -> Math.abs(cell * 2 - (cells - 1)) <= 1;
            case TIPS -> cell <= 1 || cell >= cells - 2;
            case SPLIT -> cell * 2 >= cells;
            case CHECKER -> (cell + row) % 2 == 1;
        };
        return secondary ? this.secondary : primary;
    }
}
