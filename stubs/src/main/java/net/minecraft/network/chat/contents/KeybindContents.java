// Stand-in for Minecraft's KeybindContents: only the members Updraft calls.
package net.minecraft.network.chat.contents;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.ComponentContents;

public record KeybindContents(String name) implements ComponentContents {
    @Override public String text() { return KeyMapping.createNameSupplier(name).get().getString(); }
}
