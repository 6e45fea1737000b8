/*
 * Implements one translucent sheet particle whose kind, fixed by the Provider that creates it,
 * sets its lifetime, size and peak opacity at construction and its behaviour on each tick
 * afterwards. The constructor starts every particle invisible, with zero gravity and no drag. Each
 * tick first lets the base class age and move it, then recomputes alpha from the fraction of life
 * elapsed. Streaks also project their position and relative velocity through the main camera to
 * roll along their on-screen path, vapor grows and slows, and motes wobble and spin.
 */
package com.yourname.updraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3fc;

/**
 * One speck of wind, vapor, or shimmering warm air.
 *
 * <p>Fading, growth and orientation per kind are handled in {@link #tick()}.</p>
 */
public final class FlightParticle extends TextureSheetParticle {

    /** Which of the three plumes this is. */
    public enum Kind { STREAK, VAPOR, MOTE }

    private final Kind kind;
    private final float baseSize;
    private final float maxAlpha;
    /**
     * Random start offset in radians for the mote wobble, so neighbouring motes do not sway in
     * step.
     */
    private final float phase;

    private FlightParticle(ClientLevel level, double x, double y, double z,
                           double xd, double yd, double zd, SpriteSet sprites, Kind kind) {
        super(level, x, y, z);
        pickSprite(sprites);

        this.kind = kind;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Only motes collide with blocks.
        this.hasPhysics = kind == Kind.MOTE;

        // No gravity and no drag: particles move only with the velocity they were given.
        this.gravity = 0.0F;
        this.friction = 1.0F;

        this.phase = this.random.nextFloat() * Mth.TWO_PI;

        // Lifetimes in ticks come out as streak 6 to 10, vapor 10 to 17 and mote 60 to 109, since
        // nextInt(n) returns 0 to n-1.
        switch (kind) {
            case STREAK -> {
                this.lifetime = 6 + this.random.nextInt(5);
                this.baseSize = 0.30F + this.random.nextFloat() * 0.35F;
                this.maxAlpha = 0.35F + this.random.nextFloat() * 0.20F;
            }
            case VAPOR -> {
                this.lifetime = 10 + this.random.nextInt(8);
                this.baseSize = 0.12F + this.random.nextFloat() * 0.08F;
                this.maxAlpha = 0.55F;
            }
            default -> {
                this.lifetime = 60 + this.random.nextInt(50);
                this.baseSize = 0.05F + this.random.nextFloat() * 0.035F;
                this.maxAlpha = 0.9F;
            }
        }
        this.quadSize = baseSize;
        // Invisible until the first tick computes alpha from age.
        this.alpha = 0.0F;

        // A tiny collision box, which only matters for motes because only they have physics
        // enabled.
        this.setSize(0.05F, 0.05F);
    }

    /**
     * Factory registered once per kind; every particle it creates shares its sprite set and kind.
     */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;
        private final Kind kind;

        public Provider(SpriteSet sprites, Kind kind) {
            this.sprites = sprites;
            this.kind = kind;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xd, double yd, double zd) {
            return new FlightParticle(level, x, y, z, xd, yd, zd, this.sprites, this.kind);
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        super.tick();
        // The base tick ages and moves the particle and can remove it at the end of its lifetime;
        // nothing more is computed then.
        if (this.removed) {
            return;
        }
        // t runs from 0 toward 1 across the lifetime.
        float t = (float) this.age / this.lifetime;

        switch (this.kind) {
            // With lifetime 8 at age 1, t is 0.125, so the fade-in factor is 0.5 and alpha is half
            // of maxAlpha; it is full from t 0.25 and falls after t passes two thirds.
            case STREAK -> {
                // Quick fade-in, fade-out at the end; rotate along the on-screen motion.
                this.alpha = this.maxAlpha * Math.min(1.0F, t * 4.0F) * Math.min(1.0F, (1.0F - t) * 3.0F);
                this.alignToScreenMotion();
            }
            case VAPOR -> {
                // Fades out while growing, and slows down.
                this.alpha = this.maxAlpha * (1.0F - t) * (1.0F - t);
                // Size grows linearly to four times base by the end, while alpha falls
                // quadratically, so at t 0.5 alpha is a quarter of 0.55.
                this.quadSize = this.baseSize * (1.0F + 3.0F * t);
                // Velocity shrinks by 10 percent a tick here, since friction 1 means the base
                // movement does not damp it.
                this.xd *= 0.9;
                this.yd *= 0.9;
                this.zd *= 0.9;
            }
            default -> {
                // Fades in over the first sixth of life and out over the last quarter.
                this.alpha = this.maxAlpha * Math.min(1.0F, t * 6.0F) * Math.min(1.0F, (1.0F - t) * 4.0F);
                // Small horizontal wobble and a slow spin.
                this.xd += Mth.sin(this.age * 0.15F + this.phase) * 0.002;
                this.zd += Mth.cos(this.age * 0.13F + this.phase) * 0.002;
                // Keeps the previous roll so rendering can interpolate the spin between ticks.
                this.oRoll = this.roll;
                this.roll += 0.03F;
            }
        }
    }

    /**
     * Rolls the streak so it lines up with its motion across the screen,
     * relative to the moving camera entity.
     */
    private void alignToScreenMotion() {
        Minecraft minecraft = Minecraft.getInstance();
        Camera camera = minecraft.gameRenderer.getMainCamera();
        Entity entity = camera.getEntity();
        if (entity == null) {
            return;
        }

        // Position relative to the camera, and velocity relative to the camera entity's last-tick
        // motion, so a streak moving along with the viewer shows no sweep.
        double rx = this.x - camera.getPosition().x;
        double ry = this.y - camera.getPosition().y;
        double rz = this.z - camera.getPosition().z;
        double vx = this.xd - (entity.getX() - entity.xo);
        double vy = this.yd - (entity.getY() - entity.yo);
        double vz = this.zd - (entity.getZ() - entity.zo);

        Vector3fc forward = camera.getLookVector();
        Vector3fc up = camera.getUpVector();
        Vector3fc left = camera.getLeftVector();

        // d0 and d1 are depths along the view direction of the particle now and one tick of
        // relative motion later.
        double d0 = rx * forward.x() + ry * forward.y() + rz * forward.z();
        double d1 = (rx + vx) * forward.x() + (ry + vy) * forward.y()
                + (rz + vz) * forward.z();
        if (d0 < 0.1 || d1 < 0.1) {
            return;  // Behind or too close to the camera to project.
        }

        // Dividing sideways and vertical offsets by depth gives screen coordinates; x is negated
        // because the left vector points left.
        double sx0 = -(rx * left.x() + ry * left.y() + rz * left.z()) / d0;
        double sy0 = (rx * up.x() + ry * up.y() + rz * up.z()) / d0;
        double sx1 = -((rx + vx) * left.x() + (ry + vy) * left.y()
                + (rz + vz) * left.z()) / d1;
        double sy1 = ((rx + vx) * up.x() + (ry + vy) * up.y()
                + (rz + vz) * up.z()) / d1;

        // Angle of the on-screen displacement: motion straight right gives 0 and straight up gives
        // pi/2.
        float screenRoll = (float) Math.atan2(sy1 - sy0, sx1 - sx0);
        // On the first ticks the previous roll is set to the new angle, so the streak does not
        // interpolate from its initial zero roll.
        this.oRoll = this.age <= 1 ? screenRoll : this.roll;
        this.roll = screenRoll;
    }
}
