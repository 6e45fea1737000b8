// Stand-in for Minecraft's GuiGraphics: records what is drawn, in screen coordinates, so it can be read back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.joml.Vector3f;

public class GuiGraphics {
    public record Draw(String kind, float x, float y, float x2, float y2, int color,
                       @Nullable String text, @Nullable ResourceLocation texture, @Nullable ItemStack item) {}

    private final Font font;
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<Draw> draws = new ArrayList<>();

    public GuiGraphics(Font font, int width, int height) {
        this.font = font; this.width = width; this.height = height;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public PoseStack pose() { return pose; }

    public Font font() { return font; }

    public List<Draw> draws() { return draws; }

    public List<String> texts() {
        return draws.stream().filter(d -> d.kind.equals("text") || d.kind.equals("tooltip")).map(Draw::text).toList();
    }

    private void record(String kind, float x, float y, float x2, float y2, int color, String text,
                        ResourceLocation texture, ItemStack item) {
        Vector3f a = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        Vector3f b = pose.last().pose().transformPosition(x2, y2, 0, new Vector3f());
        draws.add(new Draw(kind, a.x, a.y, b.x, b.y, color, text, texture, item));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        record("fill", Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX), Math.max(minY, maxY),
                color, null, null, null);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        int w = font.width(text);
        record("text", x, y, x + w, y + font.lineHeight, color, text, null, null);
        return x + w + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (String line : font.splitLines(text.getString(), lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    /**
     * The u, v and texture size arguments are ignored, and only the target rectangle is recorded;
     * Minecraft samples that region of the texture.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        record("blit", x, y, x + width, y + height, 0xFFFFFFFF, null, texture, null);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        record("sprite", x, y, x + width, y + height, 0xFFFFFFFF, null, sprite, null);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("item", x, y, x + 16, y + 16, 0xFFFFFFFF, null, null, stack);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        record("tooltip", mouseX + 12, mouseY - 12, mouseX + 12 + font.width(text), mouseY - 12 + font.lineHeight,
                0xFFFFFFFF, text.getString(), null, null);
    }

    /**
     * Each tooltip line is recorded as its own entry, one line height plus one pixel lower, rather
     * than as one framed box.
     */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        for (Component line : stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL)) {
            renderTooltip(font, line, mouseX, mouseY);
            mouseY += font.lineHeight + 1;
        }
    }
}
