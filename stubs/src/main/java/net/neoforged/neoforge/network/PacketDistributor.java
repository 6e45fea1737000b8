// Stand-in for NeoForge's PacketDistributor: sends through the LocalConnection.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalConnection.send(PacketFlow.SERVERBOUND, payload);
        for (CustomPacketPayload p : payloads) LocalConnection.send(PacketFlow.SERVERBOUND, p);
    }

    // Only the connected player has a client; payloads for others go nowhere.
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player != LocalConnection.serverPlayer()) return;
        LocalConnection.send(PacketFlow.CLIENTBOUND, payload);
        for (CustomPacketPayload p : payloads) LocalConnection.send(PacketFlow.CLIENTBOUND, p);
    }
}
