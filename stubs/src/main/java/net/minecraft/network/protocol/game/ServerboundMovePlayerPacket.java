// Stand-in for Minecraft's ServerboundMovePlayerPacket: only the members Updraft calls.
package net.minecraft.network.protocol.game;

/**
 * Getters ignore their fallbacks. Minecraft returns the fallback when the packet lacks that field.
 */
public record ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean isOnGround) {
    public double getX(double fallback) { return x; }
    public double getY(double fallback) { return y; }
    public double getZ(double fallback) { return z; }
    public float getYRot(float fallback) { return yRot; }
    public float getXRot(float fallback) { return xRot; }
}
