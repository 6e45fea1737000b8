/*
 * Builds the client screen for the rigging table menu: it lays out the panel buttons in init,
 * refreshes their enabled state, visibility and tooltips from the menu's gear slot on every
 * container tick, and draws the background, empty-slot icons and an info panel. Buttons change
 * nothing locally; each click sends a numeric button id to the server-side menu, and the resulting
 * change reaches this screen through the synced gear stack on a later tick. The pattern arrows
 * compute the id of the neighbouring pattern from the current one. The panel shows pack state or
 * durability and a curved preview of the canopy colours.
 */
package com.yourname.updraft.client.gui;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.block.RiggingTableMenu;
import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.CanopyPattern;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.UpdraftComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Rigging table screen: gear, material and dye slots, plus an info panel with
 * pack, repair and dye buttons, an auto-deploy toggle, pattern arrows and a
 * nine-cell canopy colour preview.
 */
public class RiggingTableScreen extends AbstractContainerScreen<RiggingTableMenu> {
    /**
     * The background is blitted as a 176×166 region from the top-left of a 256×256 sheet; the
     * three sprite ids below are the faint icons drawn in empty slots.
     */
    private static final ResourceLocation BACKGROUND =
            Updraft.id("textures/gui/container/rigging_table.png");
    private static final ResourceLocation GEAR_SLOT =
            Updraft.id("container/rigging_table/gear_slot");
    private static final ResourceLocation MATERIAL_SLOT =
            Updraft.id("container/rigging_table/material_slot");
    private static final ResourceLocation DYE_SLOT =
            Updraft.id("container/rigging_table/dye_slot");

    /** Info panel position and width, relative to the GUI origin. */
    private static final int PANEL_X = 80;
    private static final int PANEL_Y = 18;
    private static final int PANEL_W = 88;

    /** Cells in the canopy preview strip on the panel. */
    private static final int PREVIEW_CELLS = 9;

    /**
     * Both colours are ARGB with full alpha, for the main panel text and the empty-bench hint.
     */
    private static final int TEXT = 0xFFE0E0E0;
    private static final int DIM = 0xFF8C8C8C;

    /**
     * Buttons are kept as fields so updateButtons can change their active flag, visibility,
     * message and tooltip on every tick after init.
     */
    private Button pack;
    private Button repair;
    private Button dye;
    private Button autoDeploy;
    private Button previousPattern;
    private Button nextPattern;

    public RiggingTableScreen(RiggingTableMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // These must be set before init, because the base screen centres leftPos and topPos from
        // imageWidth and imageHeight.
        imageWidth = 176;
        imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // The three action buttons tile the 88-pixel panel: pack spans x to x+26, repair x+27 to
        // x+63, dye x+64 to x+88, with 1-pixel gaps.
        int x = leftPos + PANEL_X;
        int y = topPos + PANEL_Y;

        pack = addRenderableWidget(Button.builder(
                Component.translatable("gui.updraft.rigging.pack"),
                b -> click(RiggingTableMenu.BUTTON_PACK))
                .bounds(x, y + 38, 26, 13).build());
        repair = addRenderableWidget(Button.builder(
                Component.translatable("gui.updraft.rigging.repair"),
                b -> click(RiggingTableMenu.BUTTON_REPAIR))
                .bounds(x + 27, y + 38, 36, 13).build());
        dye = addRenderableWidget(Button.builder(
                Component.translatable("gui.updraft.rigging.dye"),
                b -> click(RiggingTableMenu.BUTTON_DYE))
                .bounds(x + 64, y + 38, 24, 13).build());

        // Pattern arrows sit at both ends of the preview strip.
        previousPattern = addRenderableWidget(Button.builder(
                Component.literal("<"), b -> cyclePattern(-1))
                .bounds(x, y + 26, 9, 10).build());
        // Its right edge lands at x+PANEL_W, mirroring the left arrow at x.
        nextPattern = addRenderableWidget(Button.builder(
                Component.literal(">"), b -> cyclePattern(1))
                .bounds(x + PANEL_W - 9, y + 26, 9, 10).build());

        // The toggle sits in the panel's top-right corner; drawPanel trims the gear name to
        // PANEL_W-13 pixels so the name does not run under it.
        autoDeploy = addRenderableWidget(Button.builder(
                Component.literal("A"), b -> click(RiggingTableMenu.BUTTON_AUTO_DEPLOY))
                .bounds(x + PANEL_W - 11, y, 11, 10).build());

        previousPattern.setTooltip(Tooltip.create(Component.translatable("gui.updraft.rigging.pattern")));
        nextPattern.setTooltip(Tooltip.create(Component.translatable("gui.updraft.rigging.pattern")));

        // init runs again when the window is resized and rebuilds the widgets with defaults, so
        // their state is restored straight away rather than on the next tick.
        updateButtons();
    }

    private void click(int id) {
        // Sends the id to the server, where the menu handles it; nothing changes on the client
        // until the gear stack syncs back.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    private void cyclePattern(int direction) {
        CanopyColors colors = menu.gear().get(UpdraftComponents.COLORS);
        // Without colours there is no current pattern to step from, and updateButtons hides the
        // arrows in that case anyway.
        if (colors == null) return;
        CanopyPattern[] patterns = CanopyPattern.values();
        // floorMod wraps in both directions: from ordinal 0 with direction -1 it gives
        // patterns.length-1, the last pattern, instead of -1.
        int next = Math.floorMod(colors.pattern().ordinal() + direction, patterns.length);
        // ids 10+ are the pattern setters, in enum order
        click(RiggingTableMenu.BUTTON_PATTERN + next);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Repeats the refresh each tick because slot contents and the menu's predicates can change
        // at any time while the screen is open.
        updateButtons();
    }

    private void updateButtons() {
        var gear = menu.gear();
        // Each action button is greyed out unless the matching menu predicate allows it for the
        // current slots.
        pack.active = menu.canPack();
        repair.active = menu.canRepair();
        dye.active = menu.canDye();

        // The arrows and the toggle describe the gear on the bench; they vanish without it.
        boolean colored = gear.has(UpdraftComponents.COLORS);
        previousPattern.visible = colored;
        nextPattern.visible = colored;

        var rigState = gear.get(UpdraftComponents.RIG);
        // Gear without rig data hides the toggle, and its message and tooltip are left as they
        // were.
        autoDeploy.visible = rigState != null;
        if (rigState != null) {
            autoDeploy.setMessage(Component.literal("A")
                    .withStyle(rigState.autoDeploy() ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
            autoDeploy.setTooltip(Tooltip.create(Component.translatable(
                    rigState.autoDeploy() ? "gui.updraft.rigging.auto_on" : "gui.updraft.rigging.auto_off")));
        }

        // Pack and repair tooltips name their cost.
        pack.setTooltip(Tooltip.create(menu.needsNewCanopy()
                ? Component.translatable("gui.updraft.rigging.pack.replace", RiggingTableMenu.CANOPY_COST)
                : Component.translatable("gui.updraft.rigging.pack.tooltip")));
        repair.setTooltip(Tooltip.create(Component.translatable("gui.updraft.rigging.repair.tooltip",
                Math.round(25.0))));
        dye.setTooltip(Tooltip.create(Component.translatable("gui.updraft.rigging.dye.tooltip")));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // The base render draws the background, slots and widgets; tooltips are drawn afterwards
        // so they appear on top.
        super.render(g, mouseX, mouseY, delta);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float delta, int mouseX, int mouseY) {
        g.blit(BACKGROUND, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        // Placeholder icons for empty slots.
        ghost(g, RiggingTableMenu.GEAR, GEAR_SLOT);
        ghost(g, RiggingTableMenu.MATERIAL, MATERIAL_SLOT);
        ghost(g, RiggingTableMenu.PRIMARY_DYE, DYE_SLOT);
        ghost(g, RiggingTableMenu.SECONDARY_DYE, DYE_SLOT);

        drawPanel(g);
    }

    /**
     * Draws a 16×16 sprite at the slot's position offset by the GUI origin, only when the slot
     * holds no item.
     */
    private void ghost(GuiGraphics g, int index, ResourceLocation sprite) {
        Slot slot = menu.getSlot(index);
        if (!slot.hasItem()) g.blitSprite(sprite, leftPos + slot.x, topPos + slot.y, 16, 16);
    }

    /** The info panel:
     *  empty          - a dimmed hint
     *  has gear       - name, pack state (or condition in percent),
     *                   and the canopy colour preview when the gear has colours  */
    private void drawPanel(GuiGraphics g) {
        // Uses the same panel origin as init, so the text lines up with the buttons.
        int x = leftPos + PANEL_X, y = topPos + PANEL_Y;
        ItemStack gear = menu.gear();

        if (gear.isEmpty()) {
            g.drawWordWrap(font, Component.translatable("gui.updraft.rigging.empty"),
                    x + 1, y + 2, PANEL_W - 2, DIM);
            return;
        }

        // The name is cut to the panel width minus 13 pixels, which leaves room for the
        // auto-deploy toggle.
        g.drawString(font, font.plainSubstrByWidth(gear.getHoverName().getString(), PANEL_W - 13),
                x + 1, y + 1, TEXT, false);

        var rig = gear.get(UpdraftComponents.RIG);
        Component condition;
        if (rig != null) {
            condition = Component.empty().append(word("gui.updraft.rigging.main", rig.main()));
            if (rig.hasReserve()) {
                // condition is typed Component, so copy() gives a mutable component to which the
                // reserve state can be appended after two spaces.
                condition = condition.copy().append("  ")
                        .append(word("gui.updraft.rigging.reserve", rig.reserve()));
            }
        } else if (gear.isDamageableItem()) {
            // Gives the remaining durability in percent: with max damage 100 and damage 25,
            // (100-25)/100 rounds to 75.
            int pct = Math.round(100f * (gear.getMaxDamage() - gear.getDamageValue()) / gear.getMaxDamage());
            condition = Component.translatable("gui.updraft.rigging.condition", pct);
        } else {
            condition = Component.empty();
        }
        g.drawString(font, condition, x + 1, y + 12, TEXT, false);

        var colors = gear.get(UpdraftComponents.COLORS);
        if (colors != null) {
            // Nine 7-pixel cells with 1-pixel gaps are 9*8-1 = 71 pixels wide, so left is x +
            // (88-71)/2 = x+8.
            int gap = 1;
            int cell = 7;
            int w = PREVIEW_CELLS * (cell + gap) - gap;
            int left = x + (PANEL_W - w) / 2, top = y + 27;
            // cells follow a shallow arc, highest in the middle
            for (int i = 0; i < PREVIEW_CELLS; i++) {
                // The cosine is 1 at the middle cell (i=4) and about 0.17 at the ends, so the dip
                // is round(2.5) = 3 in the middle, 2 at i=2 and i=6, and 0 at i=0 and i=8; each
                // cell is 6 pixels tall and sits higher by its dip.
                int dip = (int) Math.round(2.5 * Math.cos(
                        (i - (PREVIEW_CELLS - 1) / 2.0) / PREVIEW_CELLS * Math.PI));
                // The colour for cell i of 9 is ORed with an opaque alpha byte so that fill draws
                // it fully visible.
                int dye = 0xFF000000 | colors.colorOf(i, PREVIEW_CELLS, 0);
                g.fill(left + i * (cell + gap), top + 2 - dip,
                       left + i * (cell + gap) + cell, top + 8 - dip, dye);
            }
        }
    }

    private static Component word(String key, PackState state) {
        // The switch expression has no default, so it must name every PackState constant in order
        // to compile; CUT_AWAY and NONE share red.
        ChatFormatting colour = switch (state) {
            case PACKED -> ChatFormatting.GREEN;
            case UNPACKED -> ChatFormatting.GOLD;
            case CUT_AWAY, NONE -> ChatFormatting.RED;
        };
        return Component.translatable(key).withStyle(colour);
    }
}
