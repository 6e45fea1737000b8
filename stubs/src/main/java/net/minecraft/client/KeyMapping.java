// Stand-in for Minecraft's KeyMapping: only the members Updraft calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final String name;
    private final int keyCode;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.keyCode = keyCode;
        ALL.put(name, this);
    }

    // What a keybind component shows: the key bound to the mapping of that name.
    public static Supplier<Component> createNameSupplier(String name) {
        KeyMapping mapping = ALL.get(name);
        return mapping == null ? () -> Component.translatable(name) : mapping::getTranslatedKeyMessage;
    }

    public boolean isDown() { return isDown; }

    /**
     * Presses count clicks here, while the game's setDown only stores the state.
     */
    public void setDown(boolean down) {
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() { return name; }

    /**
     * Most keys show as plain text here, while the game translates each key's name.
     */
    public Component getTranslatedKeyMessage() {
        if (keyCode == 340) return Component.translatable("key.keyboard.left.shift");
        return Component.literal(keyCode == 32 ? "Space" : keyCode > 32 && keyCode < 127 ? String.valueOf((char) keyCode) : "Key " + keyCode);
    }
}
