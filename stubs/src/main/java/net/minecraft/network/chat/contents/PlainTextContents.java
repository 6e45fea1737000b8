// Stand-in for Minecraft's PlainTextContents: only the members Updraft calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record PlainTextContents(String text) implements ComponentContents {
}
