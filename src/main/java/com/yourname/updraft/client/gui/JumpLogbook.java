/*
 * Opens a generated book screen when the logbook item is right-clicked on the client. pages
 * rebuilds all the text from the player's JumpLog attachment on every opening, while entry and
 * duration format single jumps and times. The book starts with one summary page and then holds the
 * jump entries, two per page. The manual chapters listed in MANUAL follow in that order.
 */
package com.yourname.updraft.client.gui;

import com.yourname.updraft.client.hud.Units;
import com.yourname.updraft.flight.JumpLog;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.physics.LandingGrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The Jump Logbook opens as an ordinary book whose text is generated fresh from the
 * player's {@link JumpLog} every time it is opened.
 *
 * <p>Page one is the totals; then comes the jump history, two entries per page, newest
 * first. The rest of the book is the bundled manual.
 */
public final class JumpLogbook {
    /** Manual chapters, in reading order. */
    private static final String[] MANUAL = {
            "start", "freefall", "opening", "canopy", "landing", "trouble",
            "wingsuit", "glider", "paraglider", "balloon", "wind", "packing", "safety"
    };

    /** Jump entries per logbook page. */
    private static final int ENTRIES_PER_PAGE = 2;

    private JumpLogbook() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickItem.class, event -> {
            // Server-side events and other items pass through untouched.
            if (!event.getLevel().isClientSide() || !event.getItemStack().is(UpdraftItems.JUMP_LOGBOOK)) {
                return;
            }
            Minecraft client = Minecraft.getInstance();
            // The cast assumes the entity in a client-side event is the local player.
            client.setScreen(new BookViewScreen(new BookViewScreen.BookAccess(
                    pages((LocalPlayer) event.getEntity()))));
            // Cancelling with SUCCESS ends the interaction here, so the item's normal use does not
            // run after the book opens.
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        });
    }

    /** The logbook's pages for this player. */
    public static List<Component> pages(LocalPlayer player) {
        // A player without the attachment reads as JumpLog.EMPTY, and no attachment is created.
        JumpLog log = player.getExistingData(JumpLog.ATTACHMENT).orElse(JumpLog.EMPTY);
        List<Component> pages = new ArrayList<>();

        pages.add(Component.translatable("book.updraft.logbook.summary",
                log.jumps(), duration(log.freefallSeconds()), Units.altitude(log.longestFlight()),
                log.bestProximity()));

        List<JumpLog.Entry> entries = log.entries();
        // With no entries, a placeholder page stands in and the loop below adds nothing.
        if (entries.isEmpty()) {
            pages.add(Component.translatable("book.updraft.logbook.empty"));
        }
        // Pages step by ENTRIES_PER_PAGE: five entries give the pages [0,1], [2,3] and [4].
        for (int i = 0; i < entries.size(); i += ENTRIES_PER_PAGE) {
            MutableComponent page = Component.empty();
            for (int j = i; j < Math.min(entries.size(), i + ENTRIES_PER_PAGE); j++) {
                // The blank line only separates entries on the same page and never comes before
                // the first one.
                if (j > i) page.append("\n\n");
                // Numbers count down from the total jump count, so with 12 jumps entry 0 is
                // numbered 12 and entry 1 is numbered 11.
                page.append(entry(log.jumps() - j, entries.get(j)));
            }
            pages.add(page);
        }

        // The bindings are live components: the manual teaches whatever keys the player
        // actually has, and stays truthful under rebinding.
        for (String chapter : MANUAL) {
            // Every chapter gets the same eight keybind arguments in this order, so reordering
            // them would shift the keys in every chapter's text.
            pages.add(Component.translatable("book.updraft.manual." + chapter,
                    Component.keybind("key.updraft.deploy"),
                    Component.keybind("key.updraft.cutaway"),
                    Component.keybind("key.jump"),
                    Component.keybind("key.left"),
                    Component.keybind("key.right"),
                    Component.keybind("key.back"),
                    Component.keybind("key.forward"),
                    Component.keybind("key.sneak")));
        }
        return pages;
    }

    /**
     * Formats one jump for a logbook page; number is the display number chosen by pages.
     */
    private static Component entry(int number, JumpLog.Entry e) {
        LandingGrade grade = e.landingGrade();
        // A null grade is shown as an impact in dark red instead of a landing grade.
        Component landing = grade == null
                ? Component.translatable("book.updraft.logbook.impact").withStyle(ChatFormatting.DARK_RED)
                : Component.translatable("message.updraft.landing."
                        + grade.name().toLowerCase(Locale.ROOT));

        MutableComponent text = Component.translatable("book.updraft.logbook.entry",
                number, e.day(), Component.translatable("book.updraft.logbook.kind." + e.kind()),
                Units.altitude(e.exitHeight()), duration(e.freefallSeconds()),
                Units.speed(e.maxSpeed()), Units.altitude(e.distance()), landing);
        // The proximity line is added only when the value is above zero.
        if (e.proximity() > 0) {
            text.append("\n").append(Component.translatable("book.updraft.logbook.proximity", e.proximity()));
        }
        return text;
    }

    /**
     * Formats seconds as m:ss with minutes unbounded: 125 gives "2:05" and 3600 gives "60:00".
     */
    private static String duration(int seconds) {
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
