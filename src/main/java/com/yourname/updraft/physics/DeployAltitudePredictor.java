package com.yourname.updraft.physics;

/// Predicts how much height an opening costs, by flying it through [FlightModel] in still air
/// with the controls left alone. Keeps its scratch objects, as it runs every few ticks.
public final class DeployAltitudePredictor {

    /// Longest opening looked at, in steps (15 s).
    private static final int MAX_STEPS = 300;

    private final FlightModel model = new FlightModel();
    private final FlightState state = new FlightState();
    private final FlightInput input = new FlightInput();

    /// Height (blocks) lost from pulling now until the canopy is open, plus `secondsUnderCanopy`
    /// of flight under it: the time the manual asks for to deal with a problem before the ground.
    /// The opening is the slowest one the random draw allows. Velocity is m/s, heading radians.
    public double safeDeployHeight(final WingSpec canopy, final WingSpec body, final double vx,
                                   final double vy, final double vz, final double heading,
                                   final double secondsUnderCanopy) {
        state.velocity.set(vx, vy, vz);
        state.heading = heading;
        state.bank = 0;
        state.bankRate = 0;
        state.control = 0;
        state.dragControl = 0;
        state.flareBoost = 0;
        state.track = 0;
        state.headDown = 0;
        state.stalled = false;
        FlightModel.startDeployment(state, canopy, 1.0);
        double lost = 0.0;
        int after = (int) Math.ceil(Math.max(0.0, secondsUnderCanopy) / FlightModel.DT);
        for (int i = 0; i < MAX_STEPS && after > 0; i++) {
            model.tick(state, input, canopy, body, 0.0, 0.0, 0.0);
            lost -= state.displacement.y;
            if (state.phase == DeployPhase.OPEN) {
                after--;
            }
        }
        return Math.max(0.0, lost);
    }
}
