package com.yourname.updraft.physics;

/// A mutable 3-vector of doubles, so the physics needs no outside library.
public final class MutableVec3 {
    public double x;
    public double y;
    public double z;

    public MutableVec3 set(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public MutableVec3 add(final double x, final double y, final double z) {
        return set(this.x + x, this.y + y, this.z + z);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }
}
