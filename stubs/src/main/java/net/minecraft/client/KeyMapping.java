// Stand-in for Minecraft's KeyMapping: only the members Updraft calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.keyCode = keyCode;
    }

    public boolean isDown() { return isDown; }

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

    public Component getTranslatedKeyMessage() {
        return Component.literal(keyCode == 32 ? "Space" : keyCode > 32 && keyCode < 127 ? String.valueOf((char) keyCode) : "Key " + keyCode);
    }
}
