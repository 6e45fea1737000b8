// Stand-in for Minecraft's KeybindContents: shows the key mapping's translated name.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;

public record KeybindContents(String name) implements ComponentContents {
    @Override public String text() { return Language.getInstance().getOrDefault(name); }
}
