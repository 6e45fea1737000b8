package com.yourname.updraft.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.yourname.updraft.physics.WingKind;
import com.yourname.updraft.physics.WingSpec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * A wing from the {@code updraft_wing} data-pack registry: how it flies (the physics spec), how
 * fast it wears, and how it looks.
 */
public record WingDefinition(WingSpec spec, Wear wear, Visual visual) {

    // The physics stays free of game types, so the spec's codec is built here from its records.
    // Static fields initialise in order: these must stay above CODEC.
    private static final Codec<WingKind> KIND = Codec.STRING.xmap(
            name -> WingKind.valueOf(name.toUpperCase(Locale.ROOT)), kind -> kind.name().toLowerCase(Locale.ROOT));
    private static final Codec<WingSpec.Point> POINT = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("speed").forGetter(WingSpec.Point::speed),
            Codec.DOUBLE.fieldOf("sink").forGetter(WingSpec.Point::sink)
    ).apply(i, WingSpec.Point::new));
    private static final Codec<WingSpec.Polar> POLAR = RecordCodecBuilder.create(i -> i.group(
            POINT.fieldOf("trim").forGetter(WingSpec.Polar::trim),
            POINT.fieldOf("fast").forGetter(WingSpec.Polar::fast)
    ).apply(i, WingSpec.Polar::new));
    private static final Codec<WingSpec.Opening> OPENING = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("pilot_chute").forGetter(WingSpec.Opening::pilotChute),
            Codec.DOUBLE.fieldOf("bag").forGetter(WingSpec.Opening::bag),
            Codec.DOUBLE.fieldOf("line_stretch").forGetter(WingSpec.Opening::lineStretch),
            Codec.DOUBLE.fieldOf("inflate").forGetter(WingSpec.Opening::inflate)
    ).apply(i, WingSpec.Opening::new));
    private static final Codec<WingSpec> SPEC = RecordCodecBuilder.create(i -> i.group(
            KIND.fieldOf("kind").forGetter(WingSpec::kind),
            POLAR.fieldOf("polar").forGetter(WingSpec::polar),
            Codec.DOUBLE.fieldOf("stall_speed").forGetter(WingSpec::stallSpeed),
            Codec.DOUBLE.fieldOf("thrust_accel").forGetter(WingSpec::thrustAccel),
            Codec.DOUBLE.fieldOf("landing_forgiveness").forGetter(WingSpec::landingForgiveness),
            OPENING.fieldOf("opening").forGetter(WingSpec::opening)
    ).apply(i, WingSpec::new));

    public static final Codec<WingDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            SPEC.fieldOf("spec").forGetter(WingDefinition::spec),
            Wear.CODEC.fieldOf("wear").forGetter(WingDefinition::wear),
            Visual.CODEC.fieldOf("visual").forGetter(WingDefinition::visual)
    ).apply(i, WingDefinition::new));

    public static WingDefinition of(WingSpec spec, Wear wear, Visual visual) {
        return new WingDefinition(spec, wear, visual);
    }

    /** The spec's glide polar. */
    public WingSpec.Polar polar() {
        return spec.polar();
    }

    /**
     * Durability lost per deployment and per minute flown, and a malfunction factor (0 for a
     * reserve, which is built to open).
     */
    public record Wear(int perDeploy, double perMinute, double malfunction) {
        public static final Codec<Wear> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("per_deploy").forGetter(Wear::perDeploy),
                Codec.DOUBLE.fieldOf("per_minute").forGetter(Wear::perMinute),
                Codec.DOUBLE.fieldOf("malfunction").forGetter(Wear::malfunction)
        ).apply(i, Wear::new));
    }

    /**
     * What the renderers draw: the style, the span and chord in blocks, the number of cells (or
     * gores) across the span, and the line length from pilot to canopy.
     */
    public record Visual(Style style, double span, double chord, int cells, double lineLength) {
        public static final Codec<Visual> CODEC = RecordCodecBuilder.create(i -> i.group(
                Style.CODEC.fieldOf("style").forGetter(Visual::style),
                Codec.DOUBLE.fieldOf("span").forGetter(Visual::span),
                Codec.DOUBLE.fieldOf("chord").forGetter(Visual::chord),
                Codec.INT.fieldOf("cells").forGetter(Visual::cells),
                Codec.DOUBLE.fieldOf("line_length").forGetter(Visual::lineLength)
        ).apply(i, Visual::new));
    }

    /** How the wing is drawn; NONE is the body or a suit, with no separate wing. */
    public enum Style implements StringRepresentable {
        NONE, ROUND, RAM_AIR, DELTA, PARAGLIDER;

        public static final Codec<Style> CODEC = StringRepresentable.fromEnum(Style::values);

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
