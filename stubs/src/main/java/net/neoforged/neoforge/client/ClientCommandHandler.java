// Stand-in for NeoForge's ClientCommandHandler: the client-side command dispatcher that chat lines starting with / run through.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> commands;

    public static void init() {
        commands = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    public static CommandSourceStack getSource() {
        return new CommandSourceStack(message -> Minecraft.getInstance().gui.getChat().addMessage(message));
    }

    public static boolean runCommand(String command) {
        if (commands == null) return false;
        CommandSourceStack source = getSource();
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
        return true;
    }
}
