// Stand-in for Minecraft's ServerGamePacketListenerImpl: only the members Updraft calls.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.LocalConnection;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer player;
    private int aboveGroundTickCount;
    private boolean disconnected;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return !disconnected && LocalConnection.serverPlayer() == player
                && NetworkRegistry.hasChannel(type);
    }

    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        if (disconnected) return;
        double dx = packet.getX(player.getX()) - player.getX();
        double dy = packet.getY(player.getY()) - player.getY();
        double dz = packet.getZ(player.getZ()) - player.getZ();
        boolean fallFlying = player.isFallFlying();
        double excess = dx * dx + dy * dy + dz * dz - player.getDeltaMovement().lengthSqr();
        // Vanilla moves such a player back; here the move is refused.
        if (excess > (fallFlying ? 300.0 : 100.0)) return;
        // Moved for real so the collision flags are set, then put where the client says, as vanilla does.
        double x = player.getX() + dx, y = player.getY() + dy, z = player.getZ() + dz;
        player.move(MoverType.PLAYER, new Vec3(dx, dy, dz));
        player.absMoveTo(x, y, z, packet.getYRot(player.getYRot()), packet.getXRot(player.getXRot()));
        player.setOnGround(packet.isOnGround());
        player.doCheckFallDamage(dx, dy, dz, packet.isOnGround());
        // Vanilla skips this kick when the server allows flight or the player has levitation;
        // neither is checked here.
        boolean floating = dy >= -0.03125 && !packet.isOnGround() && !fallFlying && !player.isPassenger()
                && !player.getAbilities().mayfly;
        aboveGroundTickCount = floating ? aboveGroundTickCount + 1 : 0;
        if (aboveGroundTickCount > 80) disconnect(Component.translatable("multiplayer.disconnect.flying"));
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.absMoveTo(x, y, z, yRot, xRot);
        LocalConnection.sendToClient(player, client -> client.handleMovePlayer(x, y, z));
    }

    public void handleClientCommand(ServerboundClientCommandPacket packet) {
        // The packet's action is not read: any client command from a dead player respawns it,
        // where vanilla also answers stats requests.
        if (disconnected || player.getHealth() > 0.0F) return;
        player = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
    }

    public void disconnect(Component reason) {
        disconnected = true;
        player.received("[disconnect] " + reason.getString());
        server.getPlayerList().remove(player);
        player.connection = null;
    }
}
