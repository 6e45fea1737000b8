/*
 * Builds the client-side /updraft command tree. Its three subcommands report the wind at the
 * player and 100 blocks above, open the config screen, or toggle the debug overlay. The public
 * register only hooks RegisterClientCommandsEvent, and the private overload builds the tree when
 * that event fires.
 */
package com.yourname.updraft.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.yourname.updraft.client.config.UpdraftConfigScreen;
import com.yourname.updraft.client.hud.DebugOverlay;
import com.yourname.updraft.client.hud.Units;
import com.yourname.updraft.client.wind.ClientWind;
import com.yourname.updraft.wind.WindContext;
import com.yourname.updraft.wind.WindSample;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client-side commands. */
public final class UpdraftClientCommands {
    private UpdraftClientCommands() {}

    /**
     * Must run before the client commands event fires; the command exists only once the event
     * delivers its dispatcher.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(RegisterClientCommandsEvent.class,
                e -> register(e.getDispatcher()));
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("updraft")
                .then(Commands.literal("wind").executes(c -> wind(c.getSource())))
                .then(Commands.literal("config").executes(c -> {
                    Minecraft mc = Minecraft.getInstance();
                    // Queues the screen change with mc.tell rather than setting it while the
                    // command executes. A null parent means no screen to return to.
                    mc.tell(() -> mc.setScreen(new UpdraftConfigScreen(null)));
                    return 1;
                }))
                .then(Commands.literal("debug").executes(c -> {
                    // toggle returns the new state, which picks the on or off message.
                    boolean on = DebugOverlay.toggle();
                    c.getSource().sendSuccess(() -> Component.translatable(
                            on ? "commands.updraft.debug.on" : "commands.updraft.debug.off"), false);
                    return 1;
                })));
    }

    private static int wind(CommandSourceStack source) {
        WindContext wind = ClientWind.current();
        LocalPlayer player = Minecraft.getInstance().player;
        // Without a wind context, a player or wind parameters there is nothing to sample. It
        // reports failure and returns 0.
        if (wind == null || player == null || !ClientWind.hasParams()) {
            source.sendFailure(Component.translatable("commands.updraft.wind.unavailable"));
            return 0;
        }
        WindSample here = new WindSample();
        wind.sample(player.getX(), player.getY(), player.getZ(), 0f, here);
        // Horizontal gust magnitude: gustX 3 and gustZ 4 give 5, so a mean speed of 10 is reported
        // with a top speed of 15.
        double gust = Math.sqrt(here.gustX * here.gustX + here.gustZ * here.gustZ);
        source.sendSuccess(() -> Component.translatable("commands.updraft.wind.mean",
                Units.compass(here.fromDegrees()), Math.round(here.fromDegrees()),
                Units.speed(here.meanSpeed()), Units.speed(here.meanSpeed() + gust)), false);
        source.sendSuccess(() -> Component.translatable("commands.updraft.wind.lift",
                Units.verticalSpeed(here.thermal), Units.verticalSpeed(here.ridge),
                Units.verticalSpeed(here.heat)), false);
        WindSample up = new WindSample();
        // Samples the same column 100 blocks higher to report the wind aloft next to the local
        // reading.
        wind.sample(player.getX(), player.getY() + 100.0, player.getZ(), 0f, up);
        source.sendSuccess(() -> Component.translatable("commands.updraft.wind.aloft",
                Units.altitude(100.0), Units.compass(up.fromDegrees()), Units.speed(up.meanSpeed())), false);
        return 1;
    }
}
