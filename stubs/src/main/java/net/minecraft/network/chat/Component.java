// Stand-in for Minecraft's Component: only the members Updraft calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.List;

public interface Component extends Message, FormattedText {
    ComponentContents getContents();

    List<Component> getSiblings();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().text());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * Siblings are copied one by one here, whereas Minecraft's copy puts the same sibling objects
     * into a new list.
     */
    default MutableComponent copy() {
        MutableComponent c = MutableComponent.create(getContents());
        getSiblings().forEach(s -> c.append(s.copy()));
        return c;
    }

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return MutableComponent.create(new PlainTextContents(text)); }
    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, args)); }
    static MutableComponent keybind(String name) { return MutableComponent.create(new KeybindContents(name)); }
}
