package com.yourname.updraft.client.render;

import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;

import java.util.Set;

import net.minecraft.util.FastColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Tints gear item layers: layer 0 with the primary colour, layer 1 with the secondary
 * for two-colour items, everything else left alone.
 */
public final class GearColorTint {

    /**
     * Only these items tint layer 1 with the secondary colour.
     */
    private static final Set<Item> TWO_COLOURS = Set.of(
            UpdraftItems.SPORT_RIG, UpdraftItems.BASE_RIG, UpdraftItems.SWOOP_RIG,
            UpdraftItems.TRACKING_SUIT, UpdraftItems.PRO_SUIT, UpdraftItems.PARAGLIDER);

    private GearColorTint() {
    }

    /** Bind the handler for every mod item that has default colours. */
    public static void register(RegisterColorHandlersEvent.Item event) {
        for (Item item : UpdraftItems.all()) {
            CanopyColors defaults = UpdraftItems.defaultColors(item);
            // Items without default colours get no handler and stay untinted.
            if (defaults != null) {
                event.register((stack, layer) -> color(stack, layer, defaults), item);
            }
        }
    }

    private static int color(ItemStack stack, int layer, CanopyColors defaults) {
        // A colours component on the stack overrides the item defaults.
        CanopyColors colors = stack.getOrDefault(UpdraftComponents.COLORS, defaults);
        if (layer == 0) {
            // Stored colours carry no alpha, so alpha is forced to full to keep the layer visible.
            return FastColor.ARGB32.opaque(colors.primary());
        }
        if (layer == 1 && TWO_COLOURS.contains(stack.getItem())) {
            return FastColor.ARGB32.opaque(colors.secondary());
        }
        // White leaves the layer untinted.
        return 0xFFFFFFFF;
    }
}
