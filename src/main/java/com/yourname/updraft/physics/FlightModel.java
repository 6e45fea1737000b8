package com.yourname.updraft.physics;

/// Flight physics for a pilot under a wing, a canopy or nothing at all, one fixed 0.05 s step per
/// [#tick].
///
/// Forces work on the velocity relative to the air, so wind carries the pilot and rising air
/// (thermals, ridge lift) lifts them. Each wing's lift and drag coefficients come from its polar:
/// the coefficients that make the wing glide steadily at the polar point its controls ask for,
/// under this model's gravity. Lift acts across the flight path in the plane of the heading,
/// drag against the air velocity. Lift only turns the path and does no work, and every wing keeps
/// its load under a cap, so a dive pulled out of climbs on its own speed and no further; the
/// path then eases back to its glide, so any entry settles into the steady glide. Banking tilts
/// the lift sideways, which turns the heading and the velocity with it; a turn costs lift, so it
/// sinks more.
///
/// The lift follows the pilot's pull at once while drag lags it, so a sharp pull on the brakes
/// first trades speed for lift (the flare) and then, held too long, bleeds the wing below its
/// stall speed. A canopy's pull flattens its path without lifting it into a climb, and the swing
/// of the pull holds the pilot up for a moment as the speed bleeds off: pulled a block or two up,
/// a third of a second before touchdown, it lands perfectly; pulled a second early it stalls above
/// the ground and drops.
public final class FlightModel {

    /// The fixed physics step, seconds (one game tick).
    public static final double DT = 0.05;
    /// m/s². Between Earth's 9.81 and Minecraft's 32, so a belly fall reaches its terminal speed
    /// within the world's height while canopy flight keeps its polar speeds.
    public static final double GRAVITY = 25.0;

    /// Control travel per second, and the lag of drag behind it (s).
    private static final double CONTROL_RATE = 3.0;
    private static final double DRAG_LAG = 0.3;
    /// Extra lift per unit of quick brake travel on a canopy, and how fast that surge decays (s):
    /// the pilot swings forward under the canopy and pitches it up, which holds the pilot up while
    /// the speed bleeds off.
    private static final double FLARE_GAIN = 2.0;
    private static final double FLARE_DECAY = 1.5;
    /// Full brakes fly at this fraction of stall speed and this fraction of trim sink; a wing
    /// that never stalls slows to this fraction of its trim speed.
    private static final double SLOW_OF_STALL = 0.9;
    private static final double SLOW_OF_TRIM = 0.4;
    private static final double SLOW_SINK = 0.6;
    /// A stalled wing keeps this much lift and gains this much drag, reached over STALL_ONSET
    /// seconds as the flow breaks away (so a flare touches down at the stall, not after a drop); it
    /// recovers above the stall speed times STALL_RECOVER once the pull is under DEEP_STALL.
    private static final double STALL_LIFT = 0.3;
    private static final double STALL_DRAG = 1.3;
    private static final double STALL_ONSET = 2.0;
    private static final double STALL_RECOVER = 1.15;
    private static final double DEEP_STALL = 0.7;

    /// Freefall: lift over drag of a full track, seconds to form a track or go head down, the look
    /// pitch (rad) that takes a tracking body head down, and how fast the body turns to its look.
    private static final double TRACK_GLIDE = 0.8;
    private static final double TRACK_TIME = 0.7;
    private static final double HEAD_DOWN_TIME = 1.0;
    private static final double HEAD_DOWN_PITCH = 0.6;
    private static final double BODY_TURN_RATE = 2.5;
    /// Drag of the pilot chute and bag while they pull out, per metre (added to the body's).
    private static final double PILOT_CHUTE_DRAG = 0.0015;
    /// Openings vary in time by this fraction and in heading by this many radians.
    private static final double OPENING_JITTER = 0.25;
    private static final double OFF_HEADING = 0.35;
    /// Every wing keeps its aerodynamic load under this many g: the slider and lines hold a
    /// canopy's opening shock to it, and a harder pull-up from a dive stalls the wing instead.
    private static final double MAX_G = 4.5;
    /// A wingsuit dives with this share of its lift until it first reaches stall speed forward.
    private static final double UNFLOWN_LIFT = 0.5;

    /// Bank: full steer (rad), and the swing's natural frequency (rad/s) and damping; canopies
    /// swing like the pendulum they are, which is what lets reversed turns build wingovers.
    private static final double CANOPY_BANK = 0.6;
    private static final double WING_BANK = 0.75;
    private static final double CANOPY_SWING = 3.0;
    private static final double CANOPY_DAMPING = 0.35;
    private static final double WING_SWING = 5.0;
    private static final double WING_DAMPING = 0.8;
    /// Sideslip dies away at this rate per second on a flying wing.
    private static final double SLIP_DAMP = 3.0;
    /// A flying wing's path eases toward its glide at this rate per second, as a tail or the
    /// pilot hanging below a canopy damps the pitch swing between a dive and a climb.
    private static final double PITCH_DAMP = 1.0;

    /// Line twist: spin rate (rad/s) and alternating kicks to clear it. Partial: the spiral's
    /// bank. Collapse: seconds to reopen (twice as fast when steering away from the fold).
    private static final double TWIST_SPIN = 3.0;
    private static final int TWIST_KICKS = 4;
    private static final double PARTIAL_BANK = 0.9;
    private static final double COLLAPSE_REOPEN = 4.0;

    /// Begins an opening: the pilot chute goes out. `random` in [-1, 1) stretches or shortens
    /// the opening and sets how far off heading the canopy opens.
    public static void startDeployment(final FlightState state, final WingSpec spec, final double random) {
        state.resetDeployment();
        state.phase = DeployPhase.PILOT_CHUTE;
        state.openingRandom = MathUtil.clamp(random, -1.0, 1.0);
    }

    /// Advances `state` one step. `wing` is what is flown (the body itself in freefall), `body`
    /// the bare body, which flies until a canopy has inflated; wind is m/s.
    public void tick(final FlightState state, final FlightInput input, final WingSpec wing,
                     final WingSpec body, final double windX, final double windY, final double windZ) {
        final FlightState s = state;
        final WingKind kind = wing.kind();
        final boolean isBody = kind == WingKind.BODY;
        advanceOpening(s, wing);
        // Share of the wing that flies: none until it inflates (filling with a firm tug), all once
        // open; the body alone in freefall.
        final double open = switch (s.phase) {
            case PILOT_CHUTE, BAG, LINE_STRETCH -> 0.0;
            case INFLATING -> s.inflation * s.inflation;
            default -> isBody ? 0.0 : 1.0;
        };
        // A heavier pilot or thinner air needs more speed for the same lift.
        final double scale = Math.max(0.1, input.airDensity) / Math.max(0.1, input.loadFactor);

        final double before = s.control;
        s.control = approach(s.control, MathUtil.clamp(input.control, -1.0, 1.0), CONTROL_RATE * DT);
        s.dragControl += (s.control - s.dragControl) * DT / DRAG_LAG;
        // Only brakes flare; a wing pitched up with the look is not swung by it.
        s.flareBoost = kind.isCanopyLike()
            ? s.flareBoost * (1.0 - DT / FLARE_DECAY) + Math.max(0.0, s.control - before) * FLARE_GAIN : 0.0;

        if (isBody) {
            s.track = approach(s.track, input.forward ? 1.0 : 0.0, DT / TRACK_TIME);
            final boolean dive = input.forward && input.lookPitch > HEAD_DOWN_PITCH;
            s.headDown = approach(s.headDown, dive ? 1.0 : 0.0, DT / HEAD_DOWN_TIME);
            // The body turns toward where the pilot looks.
            final double turn = Math.IEEEremainder(input.lookYaw - s.heading, 2.0 * Math.PI);
            s.heading += MathUtil.clamp(turn, -BODY_TURN_RATE * DT, BODY_TURN_RATE * DT);
        } else {
            s.track = approach(s.track, 0.0, DT / TRACK_TIME);
            s.headDown = approach(s.headDown, 0.0, DT / HEAD_DOWN_TIME);
        }

        // Air velocity in the heading frame: forward u, right side, up w.
        final double sinH = Math.sin(s.heading);
        final double cosH = Math.cos(s.heading);
        final double ax = s.velocity.x - windX;
        final double az = s.velocity.z - windZ;
        double u = -ax * sinH + az * cosH;
        double side = -ax * cosH - az * sinH;
        double w = s.velocity.y - windY;
        final double airspeed = Math.sqrt(u * u + side * side + w * w);
        s.airspeed = airspeed;

        // The body: belly drag blending into the head-down dive, and a track's lift.
        final WingSpec.Point belly = body.polar().trim();
        final WingSpec.Point dive = body.polar().fast();
        double kd = MathUtil.lerp(s.headDown, drag(belly), drag(dive));
        double kl = MathUtil.lerp(s.headDown, TRACK_GLIDE * drag(belly) * s.track, lift(dive));
        if (s.phase != DeployPhase.NONE && s.phase != DeployPhase.OPEN && !isBody) {
            kd += PILOT_CHUTE_DRAG;
        }

        if (kind == WingKind.WINGSUIT && !s.flownOut && u >= wing.stallSpeed()) {
            s.flownOut = true;
        }
        final boolean flying = !isBody && (s.phase == DeployPhase.OPEN || s.phase == DeployPhase.NONE)
            && wing.stallSpeed() > 0.0 && (kind != WingKind.WINGSUIT || s.flownOut);
        final double stallSpeed = wing.stallSpeed() / Math.sqrt(scale);
        // Once stalled, deep brakes (or a pulled-back wing) hold it stalled until let up.
        s.stalled = flying && (airspeed < stallSpeed * (s.stalled ? STALL_RECOVER : 1.0)
            || s.stalled && s.control > DEEP_STALL);
        s.stallTime = s.stalled ? s.stallTime + DT : 0.0;

        double bankTarget = isBody ? 0.0 : input.steer * (kind.isCanopyLike() ? CANOPY_BANK : WING_BANK);
        // An opening swings the canopy off heading as it fills, by an amount the draw sets.
        double spin = s.phase == DeployPhase.INFLATING
            ? OFF_HEADING * s.openingRandom / Math.max(0.2, wing.opening().inflate()) : 0.0;
        if (open > 0.0) {
            double wl = lift(point(wing, s.control)) * (1.0 + s.flareBoost);
            double wd = drag(point(wing, s.dragControl));
            if (kind == WingKind.WINGSUIT && !s.flownOut) {
                wl *= UNFLOWN_LIFT;
            }
            if (input.bigEars && kind == WingKind.PARAGLIDER) {
                wl *= 0.8;
                wd *= 1.5;
            }
            if (s.stalled) {
                final double broken = Math.min(1.0, s.stallTime / STALL_ONSET);
                wl *= MathUtil.lerp(broken, 1.0, STALL_LIFT);
                wd *= MathUtil.lerp(broken, 1.0, STALL_DRAG);
            }
            if (s.phase == DeployPhase.OPEN) {
                switch (s.trouble) {
                    case LINE_TWIST -> {
                        // Spinning under twisted lines: no steering, until kicked out.
                        spin = s.troubleSide * TWIST_SPIN;
                        bankTarget = 0.0;
                        wl *= 0.7;
                        wd *= 1.3;
                        if (Math.abs(input.steer) > 0.5 && Math.signum(input.steer) != s.lastKick) {
                            s.lastKick = Math.signum(input.steer);
                            if (++s.kicks >= TWIST_KICKS) {
                                s.startTrouble(CanopyTrouble.NONE, s.troubleSide);
                            }
                        }
                    }
                    case PARTIAL -> {
                        // Part of the canopy is shut: it spirals toward that side for good.
                        bankTarget = s.troubleSide * PARTIAL_BANK + input.steer * 0.15;
                        wl *= 0.6;
                        wd *= 1.8;
                    }
                    case COLLAPSE -> {
                        bankTarget = s.troubleSide * 0.5 + bankTarget * 0.5;
                        wl *= 0.6;
                        wd *= 1.3;
                        s.troubleTime += input.steer * s.troubleSide < 0.0 ? 2.0 * DT : DT;
                        if (s.troubleTime >= COLLAPSE_REOPEN) {
                            s.startTrouble(CanopyTrouble.NONE, s.troubleSide);
                        }
                    }
                    default -> { }
                }
            }
            kd = MathUtil.lerp(open, kd, wd);
            kl = MathUtil.lerp(open, kl, wl);
        }
        kd *= scale;
        kl *= scale;

        // Bank swings toward its target (scaled by how full the canopy is).
        final boolean canopy = kind.isCanopyLike();
        final double w0 = canopy ? CANOPY_SWING : WING_SWING;
        final double zeta = canopy ? CANOPY_DAMPING : WING_DAMPING;
        s.bankRate += ((bankTarget * open - s.bank) * w0 * w0 - 2.0 * zeta * w0 * s.bankRate) * DT;
        s.bank += s.bankRate * DT;

        // Drag against the air velocity; lift across the path in the heading plane, tilted by bank.
        final double path = Math.hypot(u, w);
        double du = -kd * airspeed * u;
        double ds = -kd * airspeed * side;
        double dw = -kd * airspeed * w;
        final double liftForce = kl * path * path;
        final double thrust = input.throttle > 0.0 ? wing.thrustAccel() * Math.min(1.0, input.throttle) * open : 0.0;
        // The path angle below level that the forces hold steady, g·sin γ = D − T with drag and
        // lift in the ratio of their coefficients, which holds at any speed.
        final double drag = kd * airspeed * path;
        final double held = liftForce * Math.cos(s.bank);
        double glide = Math.atan2(drag, held);
        if (thrust > 0.0 && path > 1.0E-6) {
            glide -= Math.asin(Math.min(1.0, thrust * held / (GRAVITY * Math.hypot(drag, held))));
        }
        double lu = 0.0;
        double lw = 0.0;
        if (path > 1.0E-6) {
            double lift = held;
            if (kind.isCanopyLike() && u > 0.0) {
                // The pilot hangs below a canopy, so a surge of lift turns its path up to that
                // glide within the step and swings the pilot forward, but never balloons it into
                // a climb that would stall it above the ground.
                lift = Math.min(lift, Math.max(0.0, GRAVITY * u / path + path * (Math.atan2(-w, u) - glide) / DT));
            }
            lu = -w / path * lift;
            lw = u / path * lift;
        }
        double turnForce = liftForce * Math.sin(s.bank);
        double aero = Math.sqrt((du + lu) * (du + lu) + ds * ds + (dw + lw) * (dw + lw) + turnForce * turnForce);
        if (aero > MAX_G * GRAVITY) {
            final double k = MAX_G * GRAVITY / aero;
            du *= k;
            ds *= k;
            dw *= k;
            lu *= k;
            lw *= k;
            turnForce *= k;
            aero *= k;
        }
        s.aeroG = aero / GRAVITY;

        // The step keeps the speed that drag, thrust and gravity along the path leave (its
        // projection on the old path); what acts across the path only turns it. Taken as a step
        // at right angles, lift would lengthen the velocity every tick and gain energy from nothing.
        final double nu = u + (du + lu + thrust) * DT;
        final double nw = w + (dw + lw - GRAVITY) * DT;
        final double stepped = Math.hypot(nu, nw);
        if (path > 1.0E-6 && stepped > 1.0E-6) {
            final double along = Math.abs(nu * u + nw * w) / path / stepped;
            u = nu * along;
            w = nw * along;
        } else {
            u = nu;
            w = nw;
        }
        side += ds * DT;
        if (!isBody) {
            // The pitch swing dies away: the path turns toward the glide the forces hold, at the
            // same speed.
            final double descent = Math.atan2(-w, u);
            final double eased = descent
                - Math.IEEEremainder(descent - glide, 2.0 * Math.PI) * Math.min(1.0, PITCH_DAMP * open * DT);
            final double speed = Math.hypot(u, w);
            u = speed * Math.cos(eased);
            w = -speed * Math.sin(eased);
            // A flying wing weathervanes into the relative wind, and the sideways lift of the bank
            // turns it; the velocity turns with the heading.
            side *= Math.max(0.0, 1.0 - SLIP_DAMP * open * DT);
            s.heading += (turnForce / Math.max(3.0, Math.abs(u)) + spin) * DT;
        }

        final double sin = Math.sin(s.heading);
        final double cos = Math.cos(s.heading);
        s.velocity.set(-sin * u - cos * side + windX, w + windY, cos * u - sin * side + windZ);
        s.displacement.set(s.velocity.x * DT, s.velocity.y * DT, s.velocity.z * DT);
    }

    /// Moves the opening along its stages; inflation fills over the spec's inflate time.
    private static void advanceOpening(final FlightState s, final WingSpec wing) {
        s.phaseTime += DT;
        final WingSpec.Opening o = wing.opening();
        final double stretch = 1.0 + OPENING_JITTER * s.openingRandom;
        switch (s.phase) {
            case PILOT_CHUTE -> next(s, o.pilotChute() * stretch, DeployPhase.BAG);
            case BAG -> next(s, o.bag() * stretch, DeployPhase.LINE_STRETCH);
            case LINE_STRETCH -> next(s, o.lineStretch() * stretch, DeployPhase.INFLATING);
            case INFLATING -> {
                s.inflation = Math.min(1.0, s.inflation + DT / Math.max(DT, o.inflate() * stretch));
                if (s.inflation >= 1.0) {
                    s.phase = DeployPhase.OPEN;
                    s.phaseTime = 0.0;
                }
            }
            default -> { }
        }
    }

    private static void next(final FlightState s, final double duration, final DeployPhase phase) {
        if (s.phaseTime >= duration) {
            s.phase = phase;
            s.phaseTime = 0.0;
        }
    }

    /// The polar point the pull asks for: toward `fast` on risers, toward the slow end on brakes.
    private static WingSpec.Point point(final WingSpec wing, final double control) {
        final WingSpec.Point trim = wing.trim();
        final WingSpec.Point end;
        if (control < 0.0) {
            end = wing.polar().fast();
        } else {
            // Full brakes fly just under stall speed along the path (held long, the wing stalls).
            final double sink = SLOW_SINK * trim.sink();
            final double total = SLOW_OF_STALL * wing.stallSpeed();
            end = new WingSpec.Point(Math.max(SLOW_OF_TRIM * trim.speed(),
                Math.sqrt(Math.max(0.0, total * total - sink * sink))), sink);
        }
        final double t = Math.abs(control);
        return new WingSpec.Point(MathUtil.lerp(t, trim.speed(), end.speed()), MathUtil.lerp(t, trim.sink(), end.sink()));
    }

    /// Drag per unit speed squared that holds a steady glide at `p`: g·sinγ/V².
    private static double drag(final WingSpec.Point p) {
        final double v = Math.max(1.0, p.totalSpeed());
        return GRAVITY * p.sink() / (v * v * v);
    }

    /// Lift per unit speed squared that holds a steady glide at `p`: g·cosγ/V².
    private static double lift(final WingSpec.Point p) {
        final double v = Math.max(1.0, p.totalSpeed());
        return GRAVITY * p.speed() / (v * v * v);
    }

    private static double approach(final double value, final double target, final double step) {
        return value < target ? Math.min(target, value + step) : Math.max(target, value - step);
    }
}
