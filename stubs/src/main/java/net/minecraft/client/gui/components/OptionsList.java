// Stand-in for Minecraft's OptionsList: only the members Updraft calls; rows of one or two widgets.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

public class OptionsList {
    private static final int ROW_HEIGHT = 25;
    private final Minecraft minecraft;
    private final int width;
    private final int top;
    private final List<AbstractWidget> children = new ArrayList<>();
    private final Map<OptionInstance<?>, AbstractWidget> options = new HashMap<>();
    private int rows;

    public OptionsList(Minecraft minecraft, int width, OptionsSubScreen screen) {
        this.minecraft = minecraft; this.width = width; this.top = 32;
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
        left.setPosition(width / 2 - 155, rowY());
        children.add(left);
        if (right != null) {
            right.setPosition(width / 2 + 5, rowY());
            children.add(right);
        }
        rows++;
    }

    private int rowY() { return top + rows * ROW_HEIGHT; }

    @Nullable public AbstractWidget findOption(OptionInstance<?> option) {
        return options.get(option);
    }

    public List<AbstractWidget> children() { return children; }
}
