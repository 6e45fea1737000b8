// Stand-in for Minecraft's ComponentContents: here the contents only render their own text.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
