// Stand-in for Minecraft's Particle: only the members Updraft calls; moves, collides and ages as vanilla's does.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected float bbWidth = 0.6F;
    protected float bbHeight = 1.8F;
    protected final RandomSource random = RandomSource.create();
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float alpha = 1.0F;
    protected float roll;
    protected float oRoll;
    protected float friction = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setSize(0.2F, 0.2F);
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
    }

    protected void setSize(float width, float height) {
        bbWidth = width; bbHeight = height;
    }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7F;
            zd *= 0.7F;
        }
    }

    /**
     * Collision tests only the block holding the moved point, not the particle's box, and a
     * blocked axis does not move at all, where the real particle stops at the surface.
     */
    public void move(double dx, double dy, double dz) {
        if (hasPhysics) {
            double ody = dy;
            if (blocked(x, y + dy, z)) dy = 0;
            if (blocked(x + dx, y + dy, z)) dx = 0;
            if (blocked(x + dx, y + dy, z + dz)) dz = 0;
            onGround = ody != dy && ody < 0;
            if (dx == 0) xd = 0;
            if (dz == 0) zd = 0;
        }
        setPos(x + dx, y + dy, z + dz);
    }

    private boolean blocked(double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public abstract ParticleRenderType getRenderType();
}
