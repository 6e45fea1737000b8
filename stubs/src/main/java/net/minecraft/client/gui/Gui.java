// Stand-in for Minecraft's Gui: the HUD's layers, the chat and the action bar.
package net.minecraft.client.gui;

import javax.annotation.Nullable;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    private final LayeredDraw layers = new LayeredDraw();
    private final ChatComponent chat = new ChatComponent();
    @Nullable private Component overlayMessage;
    private int overlayMessageTime;

    public LayeredDraw layers() { return layers; }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        layers.render(graphics, deltaTracker);
        if (overlayMessage != null) {
            graphics.drawCenteredString(graphics.font(), overlayMessage, graphics.guiWidth() / 2,
                    graphics.guiHeight() - 68, 0xFFFFFFFF);
        }
    }

    public void tick() {
        if (overlayMessageTime > 0 && --overlayMessageTime == 0) overlayMessage = null;
    }

    /**
     * Unlike Minecraft, which cycles the message's colour when animateColor is true, this stub
     * ignores that argument.
     */
    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message; overlayMessageTime = 60;
    }

    @Nullable public Component overlayMessage() { return overlayMessage; }

    public ChatComponent getChat() { return chat; }
}
