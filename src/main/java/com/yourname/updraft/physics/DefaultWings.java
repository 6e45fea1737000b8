package com.yourname.updraft.physics;

/// The bundled flight numbers of every wing (data packs may replace them).
///
/// Anchors: the belly falls at 55 m/s and head down near 78; wingsuits fly past 32 m/s looking
/// down; gliders and paragliders sink slower than a thermal rises; a paraglider stalls between a
/// sprint (5.6 m/s) and a sprint plus the paramotor's take-off push (4.5 m/s); round canopies open
/// slowest and BASE canopies fastest.
public final class DefaultWings {

    private DefaultWings() {}

    private static final WingSpec.Opening NO_OPENING = WingSpec.Opening.NONE;

    public static final WingSpec FREEFALL = spec(WingKind.BODY, 0.0, 55.0, 8.0, 78.0, 0.0, 0.0, 1.0, NO_OPENING);

    public static final WingSpec ROUND_CANOPY = spec(WingKind.CANOPY, 3.0, 5.2, 3.5, 5.6, 0.0, 0.0, 1.4,
        new WingSpec.Opening(0.4, 0.4, 0.3, 2.2));
    public static final WingSpec SPORT_CANOPY = spec(WingKind.CANOPY, 10.0, 4.5, 15.0, 7.5, 6.0, 0.0, 1.0,
        new WingSpec.Opening(0.3, 0.25, 0.2, 1.3));
    public static final WingSpec RESERVE_CANOPY = spec(WingKind.CANOPY, 8.5, 4.8, 11.0, 6.5, 5.0, 0.0, 1.15,
        new WingSpec.Opening(0.25, 0.2, 0.15, 1.1));
    public static final WingSpec BASE_CANOPY = spec(WingKind.CANOPY, 8.0, 4.5, 11.0, 6.5, 5.0, 0.0, 1.1,
        new WingSpec.Opening(0.1, 0.1, 0.1, 0.6));
    public static final WingSpec SWOOP_CANOPY = spec(WingKind.CANOPY, 14.0, 6.0, 22.0, 11.0, 8.0, 0.0, 0.85,
        new WingSpec.Opening(0.3, 0.25, 0.25, 1.5));

    public static final WingSpec TRACKING_SUIT = spec(WingKind.WINGSUIT, 28.0, 14.0, 40.0, 24.0, 16.0, 0.0, 1.0, NO_OPENING);
    public static final WingSpec PRO_SUIT = spec(WingKind.WINGSUIT, 34.0, 12.0, 48.0, 22.0, 18.0, 0.0, 1.0, NO_OPENING);

    public static final WingSpec BAMBOO_GLIDER = spec(WingKind.GLIDER, 11.0, 1.8, 17.0, 3.8, 8.0, 0.0, 1.2, NO_OPENING);
    public static final WingSpec CANVAS_GLIDER = spec(WingKind.GLIDER, 12.0, 1.4, 20.0, 3.2, 8.5, 0.0, 1.2, NO_OPENING);
    public static final WingSpec BREEZE_GLIDER = spec(WingKind.GLIDER, 13.0, 1.1, 24.0, 2.6, 9.0, 0.0, 1.2, NO_OPENING);

    public static final WingSpec PARAGLIDER = spec(WingKind.PARAGLIDER, 10.0, 1.1, 13.5, 1.9, 7.0, 0.0, 1.3,
        new WingSpec.Opening(0.0, 0.0, 0.0, 2.0));
    public static final WingSpec PARAMOTOR = spec(WingKind.PARAGLIDER, 10.5, 1.3, 14.0, 2.2, 7.3, 6.0, 1.25,
        new WingSpec.Opening(0.0, 0.0, 0.0, 2.0));

    private static WingSpec spec(final WingKind kind, final double trimSpeed, final double trimSink,
                                 final double fastSpeed, final double fastSink, final double stall,
                                 final double thrust, final double forgiveness, final WingSpec.Opening opening) {
        return new WingSpec(kind, new WingSpec.Polar(new WingSpec.Point(trimSpeed, trimSink),
            new WingSpec.Point(fastSpeed, fastSink)), stall, thrust, forgiveness, opening);
    }
}
