// Stand-in for Minecraft's ClientPacketListener: the client's end of the local connection to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.LocalConnection;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Each call goes straight to the server player's handlers on the calling thread, whereas the real
 * listener sends packets that the integrated server handles on its own thread.
 */
public class ClientPacketListener {
    private final Minecraft minecraft;
    private ServerPlayer serverPlayer;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft; this.serverPlayer = serverPlayer;
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return NetworkRegistry.hasChannel(type);
    }

    public void sendPosition(LocalPlayer player) {
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        serverPlayer.setSprinting(player.isSprinting());
        if (serverPlayer.connection != null) {
            serverPlayer.connection.handleMovePlayer(new ServerboundMovePlayerPacket(player.getX(), player.getY(),
                    player.getZ(), player.getYRot(), player.getXRot(), player.onGround()));
        }
    }

    public void send(ServerboundClientCommandPacket packet) {
        if (serverPlayer.connection != null) serverPlayer.connection.handleClientCommand(packet);
    }

    // The server moved the player: it goes there with no motion, keeping its look.
    public void handleMovePlayer(double x, double y, double z) {
        LocalPlayer player = minecraft.player;
        player.moveTo(x, y, z, player.getYRot(), player.getXRot());
        player.setDeltaMovement(Vec3.ZERO);
    }

    // The server respawned the player: the client makes a new player for it and closes the death screen.
    public void handleRespawn(ServerPlayer respawned) {
        serverPlayer = respawned;
        LocalPlayer player = new LocalPlayer(minecraft, minecraft.level, this);
        player.moveTo(respawned.getX(), respawned.getY(), respawned.getZ(), respawned.getYRot(), respawned.getXRot());
        minecraft.level.removeEntity(minecraft.player.getId(), Entity.RemovalReason.DISCARDED);
        minecraft.level.addEntity(player);
        minecraft.player = player;
        LocalConnection.connect(respawned, player);
        if (minecraft.screen instanceof DeathScreen) minecraft.setScreen(null);
    }

    public void startFallFlying() {
        if (!serverPlayer.tryToStartFallFlying()) serverPlayer.stopFallFlying();
    }
}
