package com.yourname.updraft.physics;

/// The stages of a canopy opening, in the order they happen.
public enum DeployPhase {
    NONE, PILOT_CHUTE, BAG, LINE_STRETCH, INFLATING, OPEN
}
