// Stand-in for Minecraft's FormattedText: only the members Updraft calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
