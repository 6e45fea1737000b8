/*
 * Runs the client half of flight. register routes FlightController events to the server and plays
 * their effects locally, reads the auto-deploy height from client config, and adds two tick
 * listeners. Before each tick, readIntent copies key state into the session's PilotIntent. After
 * each tick, sendState calls clearEdges and streams a FlightStatePayload, so one-shot press flags
 * last a single client tick. Incoming reset, canopy-collision and landing-result packets change
 * the local FlightSession and show an action-bar message. Three static fields carry key and flying
 * state between ticks and are cleared on logout.
 */
package com.yourname.updraft.client.flight;

import com.yourname.updraft.client.config.ClientConfig;
import com.yourname.updraft.client.input.UpdraftKeys;
import com.yourname.updraft.flight.FlightController;
import com.yourname.updraft.flight.FlightEvent;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.flight.FlightSync;
import com.yourname.updraft.flight.PilotIntent;
import com.yourname.updraft.network.CanopyCollisionPayload;
import com.yourname.updraft.network.FlightEventPayload;
import com.yourname.updraft.network.FlightResetPayload;
import com.yourname.updraft.network.FlightStatePayload;
import com.yourname.updraft.network.LandingResultPayload;
import com.yourname.updraft.network.UpdraftNetworking;
import com.yourname.updraft.physics.LandingGrade;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client side of flight: reads pilot keys, streams the flight state to the
 * server, and applies the resets, collisions and landing results that come back.
 */
public final class ClientFlight {
    /**
     * Holds the jump key state from the previous tick, so readIntent can detect the tick on which
     * the key first goes down.
     */
    private static boolean lastJump;
    private static boolean lastSneak;
    /**
     * Records whether a flight was active at the last post-tick. This lets sendState send one more
     * packet on the tick a flight ends.
     */
    private static boolean wasFlying;

    private ClientFlight() {
    }

    public static void register() {
        FlightController.setClientSink(new FlightController.EventSink() {
            @Override
            public void event(Player player, FlightSession s, FlightEvent event) {
                // Only send when the server has registered the channel.
                if (canSend(FlightEventPayload.TYPE)) {
                    PacketDistributor.sendToServer(new FlightEventPayload(event));
                }
                // Effects also play locally.
                ClientFlightEffects.onEvent(player, s, event);
            }

            @Override
            public void message(Player player, String key) {
                // Passing true shows the message on the action bar instead of in chat.
                player.displayClientMessage(Component.translatable(key).withStyle(ChatFormatting.YELLOW), true);
            }
        });
        // The lambda reads the config each time it is called, so a changed height applies from the
        // next query. The player argument is not used.
        FlightController.setAutoDeployHeight(player -> ClientConfig.get().autoDeployHeight);

        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Pre.class,
                event -> ClientFlight.readIntent(Minecraft.getInstance()));
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class,
                event -> ClientFlight.sendState(Minecraft.getInstance()));

        UpdraftNetworking.receiveOnClient(FlightResetPayload.TYPE, packet -> {
            LocalPlayer player = Minecraft.getInstance().player;
            FlightSession s = FlightHolder.of(player);
            // Only an active flight is reset, and lastFlightTick is set to the current game time.
            // The message below still shows when the player was not flying.
            if (s.mode.active()) {
                s.resetFlight();
                s.lastFlightTick = player.level().getGameTime();
            }
            // An empty message key means the reset happens silently.
            if (!packet.messageKey().isEmpty()) {
                player.displayClientMessage(Component.translatable(packet.messageKey())
                        .withStyle(ChatFormatting.RED), true);
            }
        });
        UpdraftNetworking.receiveOnClient(CanopyCollisionPayload.TYPE, packet -> {
            LocalPlayer player = Minecraft.getInstance().player;
            // Only the sign of side is used: a side of -2 becomes -1.0, while 0 or 3 becomes 1.0.
            FlightController.collapse(player, FlightHolder.of(player), false, packet.side() < 0 ? -1.0 : 1.0);
            player.displayClientMessage(Component.translatable("message.updraft.canopy_collision", packet.otherName())
                    .withStyle(ChatFormatting.GOLD), true);
        });
        UpdraftNetworking.receiveOnClient(LandingResultPayload.TYPE, packet -> {
            LocalPlayer player = Minecraft.getInstance().player;
            FlightSession s = FlightHolder.of(player);
            // The grade and game time are stored in the session before the message is built.
            LandingGrade grade = LandingGrade.byId(packet.grade());
            s.lastGrade = grade;
            s.lastLandingTick = player.level().getGameTime();
            // The switch has no default branch, so adding a grade to LandingGrade fails to compile
            // until that grade is given a colour here.
            ChatFormatting color = switch (grade) {
                case PERFECT -> ChatFormatting.GREEN;
                case GOOD -> ChatFormatting.AQUA;
                case HARD -> ChatFormatting.GOLD;
                case CRASH -> ChatFormatting.RED;
            };
            // The key is built from the enum name, so HARD becomes message.updraft.landing.hard.
            // Locale.ROOT keeps the lowercasing the same under every system locale.
            MutableComponent text = Component.translatable("message.updraft.landing." + grade.name().toLowerCase(Locale.ROOT))
                    .withStyle(color);
            if (packet.plfHelped()) {
                // When the packet's plfHelped flag is set, a grey translated note is appended
                // after a space.
                text = text.copy().append(Component.literal(" ")).append(
                        Component.translatable("message.updraft.landing.plf").withStyle(ChatFormatting.GRAY));
            }
            player.displayClientMessage(text, true);
        });
        // Clearing these fields on logout means a new world does not start with stale key edges or
        // a flying flag, which would otherwise trigger a stray state packet.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> {
            wasFlying = false;
            lastJump = false;
            lastSneak = false;
        });
    }

    private static boolean canSend(CustomPacketPayload.Type<?> type) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // The connection is null when the client is not connected. hasChannel is false when the
        // server has not registered this payload type, and in either case nothing is sent.
        return connection != null && connection.hasChannel(type);
    }

    private static void readIntent(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) return;
        PilotIntent intent = FlightHolder.of(player).intent;
        Options options = client.options;
        // While any screen is open, every movement and flight input reads as released, so typing
        // or using an inventory cannot steer.
        boolean screenOpen = client.screen != null;

        intent.forward = !screenOpen && options.keyUp.isDown();
        intent.back = !screenOpen && options.keyDown.isDown();
        intent.left = !screenOpen && options.keyLeft.isDown();
        intent.right = !screenOpen && options.keyRight.isDown();
        intent.jump = !screenOpen && options.keyJump.isDown();
        intent.sneak = !screenOpen && options.keyShift.isDown();
        // An edge is set only when the key is down now but was up last tick, and |= keeps it set
        // until clearEdges runs. For example, holding jump for three ticks sets jumpPressed only
        // on the first tick.
        intent.jumpPressed |= intent.jump && !lastJump;
        intent.sneakPressed |= intent.sneak && !lastSneak;
        lastJump = intent.jump;
        lastSneak = intent.sneak;

        // Drain all deploy clicks; those made while a screen is open are discarded.
        while (UpdraftKeys.DEPLOY.consumeClick()) {
            if (!screenOpen) intent.deployPressed = true;
        }
        intent.cutawayHeld = !screenOpen && UpdraftKeys.CUTAWAY.isDown();

        // The look angles are copied on every tick, even while a screen is open.
        intent.lookYaw = player.getYRot();
        intent.lookPitch = player.getXRot();
    }

    private static void sendState(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) return;
        FlightSession s = FlightHolder.of(player);
        // Edges are cleared after the tick has run with them and before the state is built, so a
        // single press is never sent or acted on twice.
        s.intent.clearEdges();

        boolean flying = s.mode.active();
        // A packet is sent while flying and on exactly one tick after flying stops, when flying is
        // false but wasFlying is still true. This lets the server receive the inactive state.
        if ((flying || wasFlying) && canSend(FlightStatePayload.TYPE)) {
            FlightSync sync = FlightSync.of(s, s.intent.steer());
            // The velocity components are narrowed from double to float to fit the payload.
            PacketDistributor.sendToServer(new FlightStatePayload(
                    sync, (float) s.state.velocity.x, (float) s.state.velocity.y, (float) s.state.velocity.z));
        }
        wasFlying = flying;
    }
}
