package com.yourname.updraft.physics;

/// Grades a wing's touchdown and works out what it costs the pilot.
///
/// The impact is the sink combined with a share of the ground speed (a fast landing can be run
/// out, a fast descent cannot), divided by the wing's forgiveness, and then read against the
/// grade bands. A parachute landing fall (PLF) softens a hard landing or a crash, never a soft one.
public final class LandingGrader {

    private LandingGrader() {}

    /// @param perfectBelow felt impact (m/s) under which a landing is perfect
    /// @param goodBelow under which it is good (and harmless)
    /// @param hardBelow under which it is hard; above, a crash
    /// @param horizontalWeight share of the ground speed that counts toward the impact
    /// @param plfFactor what a PLF leaves of the felt impact
    /// @param damagePerSpeed damage per m/s of felt impact above `goodBelow`
    /// @param absurdAbove impact (m/s) past which the landing may kill outright
    /// @param damageMultiplier the server's landing damage setting
    public record Tuning(double perfectBelow, double goodBelow, double hardBelow, double horizontalWeight,
                         double plfFactor, double damagePerSpeed, double absurdAbove, double damageMultiplier) {
        public static final Tuning DEFAULT = new Tuning(1.8, 3.5, 7.0, 0.25, 0.7, 2.0, 25.0, 1.0);

        public Tuning withDamageMultiplier(final double multiplier) {
            return new Tuning(perfectBelow, goodBelow, hardBelow, horizontalWeight, plfFactor, damagePerSpeed,
                absurdAbove, multiplier);
        }
    }

    /// @param impactSpeed the combined impact before forgiveness, m/s (for effects)
    /// @param absurd whether the impact is past all help, so damage is not capped
    /// @param plfHelped whether the PLF changed the grade or the damage
    public record Result(LandingGrade grade, float damage, boolean absurd, int slownessTicks,
                         boolean plfHelped, double impactSpeed) {}

    /// Grades a landing from its sink and horizontal speed (m/s).
    public static Result grade(final double sink, final double horizontal, final double forgiveness,
                               final boolean plf, final Tuning tuning) {
        final double impact = Math.hypot(Math.max(0.0, sink), tuning.horizontalWeight() * Math.abs(horizontal));
        final double felt = impact / Math.max(0.1, forgiveness);
        final LandingGrade raw = band(felt, tuning);
        final boolean rolled = plf && !raw.isAtLeast(LandingGrade.GOOD);
        final double softened = rolled ? felt * tuning.plfFactor() : felt;
        // A roll turns a hard landing into a good one at best.
        final LandingGrade grade = rolled && band(softened, tuning).isAtLeast(LandingGrade.GOOD)
            ? LandingGrade.GOOD : band(softened, tuning);
        final float damage = damage(softened, grade, tuning);
        final boolean helped = rolled && (grade != raw || damage < damage(felt, raw, tuning));
        final int slowness = switch (grade) {
            case PERFECT, GOOD -> 0;
            case HARD -> 60;
            case CRASH -> 140;
        };
        return new Result(grade, damage, impact >= tuning.absurdAbove(), slowness, helped, impact);
    }

    /// Damage for hitting the ground without a wing, from the impact speed (m/s): nothing up to
    /// 13.5 m/s, so a 3-block drop, the most vanilla forgives, stays harmless with gear on (vanilla's
    /// fall lands it at 13.0 m/s, this model's freefall at 12.7, and 4 blocks at 13.9); lethal for a
    /// player from about 27 m/s.
    public static float freefallImpactDamage(final double impact, final double damageMultiplier) {
        return (float) (Math.max(0.0, impact - 13.5) * 1.5 * Math.max(0.0, damageMultiplier));
    }

    private static LandingGrade band(final double felt, final Tuning t) {
        return felt < t.perfectBelow() ? LandingGrade.PERFECT
            : felt < t.goodBelow() ? LandingGrade.GOOD
            : felt < t.hardBelow() ? LandingGrade.HARD : LandingGrade.CRASH;
    }

    private static float damage(final double felt, final LandingGrade grade, final Tuning t) {
        return grade.isAtLeast(LandingGrade.GOOD) ? 0f
            : (float) ((felt - t.goodBelow()) * t.damagePerSpeed() * Math.max(0.0, t.damageMultiplier()));
    }
}
