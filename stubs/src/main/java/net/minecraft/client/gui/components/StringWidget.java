// Stand-in for Minecraft's StringWidget: only the members Updraft calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    private final Font font;
    private float alignX = 0.5F;

    public StringWidget(int width, int height, Component message, Font font) {
        super(0, 0, width, height, message);
        this.font = font; this.active = false;
    }

    public StringWidget alignCenter() {
        alignX = 0.5F;
        return this;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX() + Math.round(alignX * (width - font.width(getMessage())));
        graphics.drawString(font, getMessage(), x, getY() + (height - font.lineHeight) / 2, 0xFFFFFFFF, true);
    }
}
