// Stand-in for Minecraft's CommandSource: only the members Updraft calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource { void sendSystemMessage(Component message); }
