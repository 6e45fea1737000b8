// Stand-in for Minecraft's GuiEventListener: only the members Updraft and the host call.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    boolean mouseClicked(double mouseX, double mouseY, int button);
}
