// Stand-in for Minecraft's BookViewScreen: only the members Updraft calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BookViewScreen extends Screen {
    private final BookAccess bookAccess;
    private int currentPage;

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.empty());
        this.bookAccess = bookAccess;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, 196, 200, 20).build());
        addRenderableWidget(Button.builder(Component.literal("<"), b -> currentPage = Math.max(0, currentPage - 1)).bounds(width / 2 - 70, 159, 23, 13).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> currentPage = Math.max(0, Math.min(bookAccess.getPageCount() - 1, currentPage + 1))).bounds(width / 2 + 46, 159, 23, 13).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int left = (width - 192) / 2;
        Component indicator = Component.translatable("book.pageIndicator", currentPage + 1,
                Math.max(bookAccess.getPageCount(), 1));
        graphics.drawString(font, indicator, left + 148 - font.width(indicator), 18, 0xFF000000, false);
        if (currentPage < bookAccess.getPageCount()) {
            graphics.drawWordWrap(font, bookAccess.getPage(currentPage), left + 36, 32, 114, 0xFF000000);
        }
    }

    public record BookAccess(List<Component> pages) {
        public int getPageCount() { return pages.size(); }

        public Component getPage(int page) {
            return page >= 0 && page < pages.size() ? pages.get(page) : Component.empty();
        }
    }
}
