// Stand-in host class: the in-JVM "connection" between the integrated server and the one local client.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;
import java.util.function.Function;

// Payloads are encoded when sent and decoded when the host delivers them, as over a socket. The server end connects at
// login (client player still null), so what the server sends then waits for the client's first delivery.
@SuppressWarnings({"unchecked", "rawtypes"})
public final class LocalConnection {
    private LocalConnection() {}

    private static ServerPlayer serverPlayer;
    private static Player clientPlayer;
    private static RegistryAccess registryAccess = RegistryAccess.EMPTY;
    private static Function<IAttachmentHolder, IAttachmentHolder> clientMirror = h -> null;
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>(), TO_CLIENT = new ArrayDeque<>();

    public static void connect(ServerPlayer server, Player client) {
        serverPlayer = server;
        clientPlayer = client;
    }

    public static void disconnect() {
        connect(null, null);
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }

    public static ServerPlayer serverPlayer() { return serverPlayer; }
    public static Player clientPlayer() { return clientPlayer; }
    public static void setRegistryAccess(RegistryAccess access) { registryAccess = access; }
    public static void setClientMirror(Function<IAttachmentHolder, IAttachmentHolder> serverToClient) { clientMirror = serverToClient; }
    public static IAttachmentHolder clientMirror(IAttachmentHolder serverHolder) { return clientMirror.apply(serverHolder); }
    public static void deliverToServer() { drain(TO_SERVER); }
    public static void deliverToClient() { drain(TO_CLIENT); }

    private static void drain(Deque<Runnable> queue) { for (Runnable next; (next = queue.poll()) != null; ) next.run(); }

    public static void sendToClient(ServerPlayer to, Consumer<RegistryFriendlyByteBuf> write, Consumer<RegistryFriendlyByteBuf> read) {
        if (to != null && to == serverPlayer) queue(TO_CLIENT, write, read);
    }

    // The game's own packets to the client: its listener handles them when the client reads them.
    public static void sendToClient(ServerPlayer to, Consumer<ClientPacketListener> packet) {
        if (to != null && to == serverPlayer) TO_CLIENT.add(() -> packet.accept(((LocalPlayer) clientPlayer).connection));
    }

    static void send(PacketFlow flow, CustomPacketPayload payload) {
        if (serverPlayer == null) return;
        NetworkRegistry.Registration reg = NetworkRegistry.registration(payload.type());
        if (!reg.flows().contains(flow)) throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent " + flow);
        queue(flow.isServerbound() ? TO_SERVER : TO_CLIENT, buf -> reg.codec().encode(buf, payload),
                buf -> reg.handler().handle((CustomPacketPayload) reg.codec().decode(buf), new IPayloadContext() {
                    public PacketFlow flow() { return flow; }
                    public Player player() { return flow.isServerbound() ? serverPlayer : clientPlayer; }
                }));
    }

    // A decoder that leaves bytes unread disagrees with its encoder, which vanilla reports too.
    private static void queue(Deque<Runnable> queue, Consumer<RegistryFriendlyByteBuf> write, Consumer<RegistryFriendlyByteBuf> read) {
        ByteBuf bytes = Unpooled.buffer();
        write.accept(new RegistryFriendlyByteBuf(bytes, registryAccess));
        queue.add(() -> {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(bytes, registryAccess);
            read.accept(buf);
            if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left unread by the decoder");
        });
    }
}
