package com.yourname.updraft.physics;

/// What can go wrong with an open canopy: a line twist (kicked out by alternating steer), a
/// partial (spirals until cut away) and a paraglider collapse (reopens by itself).
public enum CanopyTrouble {
    NONE, LINE_TWIST, PARTIAL, COLLAPSE
}
