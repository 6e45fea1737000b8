// Stand-in for Minecraft's OptionsList: only the members Updraft calls; rows of one or two widgets, scrolled between the screen's header and footer.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.util.Mth;

public class OptionsList {
    private static final int ROW_HEIGHT = 25, EDGE = 33;
    private final Minecraft minecraft;
    private final int width;
    private final int top;
    private final int bottom;
    private final List<AbstractWidget> children = new ArrayList<>();
    private final Map<OptionInstance<?>, AbstractWidget> options = new HashMap<>();
    private int rows;
    private int scroll;

    /**
     * The list is fixed at 33 px from the top and bottom of the screen, where Minecraft takes
     * these bounds from the screen's header and footer layout.
     */
    public OptionsList(Minecraft minecraft, int width, OptionsSubScreen screen) {
        this.minecraft = minecraft; this.width = width; this.top = EDGE; this.bottom = screen.height - EDGE;
    }

    public void addSmall(OptionInstance<?>... options) {
        for (int i = 0; i < options.length; i += 2) {
            AbstractWidget left = options[i].createButton(minecraft.options, 0, 0, 150);
            this.options.put(options[i], left);
            AbstractWidget right = null;
            if (i + 1 < options.length) {
                right = options[i + 1].createButton(minecraft.options, 0, 0, 150);
                this.options.put(options[i + 1], right);
            }
            addSmall(left, right);
        }
    }

    public void addSmall(AbstractWidget left, @Nullable AbstractWidget right) {
        place(left, width / 2 - 155, top + 4 + rows * ROW_HEIGHT);
        children.add(left);
        if (right != null) {
            place(right, width / 2 + 5, left.getY());
            children.add(right);
        }
        rows++;
    }

    // Only a row wholly inside the list shows and takes clicks, so none reaches into the footer.
    private void place(AbstractWidget widget, int x, int y) {
        widget.setPosition(x, y);
        widget.visible = y >= top && y + widget.getHeight() <= bottom;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseY < top || mouseY >= bottom) return false;
        int to = Mth.clamp(scroll - (int) (scrollY * ROW_HEIGHT / 2), 0, Math.max(0, rows * ROW_HEIGHT - (bottom - top - 4)));
        for (AbstractWidget widget : children) place(widget, widget.getX(), widget.getY() + scroll - to);
        scroll = to;
        return true;
    }

    @Nullable public AbstractWidget findOption(OptionInstance<?> option) {
        return options.get(option);
    }

    public List<AbstractWidget> children() { return children; }
}
