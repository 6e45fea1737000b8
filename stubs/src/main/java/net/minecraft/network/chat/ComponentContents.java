// Stand-in for Minecraft's ComponentContents: only the members Updraft calls.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
