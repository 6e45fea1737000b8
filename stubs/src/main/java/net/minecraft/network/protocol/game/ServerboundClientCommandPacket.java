// Stand-in for Minecraft's ServerboundClientCommandPacket: the client asks the server to respawn its player.
package net.minecraft.network.protocol.game;

public record ServerboundClientCommandPacket(Action action) {
    public enum Action { PERFORM_RESPAWN }
}
