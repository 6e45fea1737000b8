package com.yourname.updraft.gear;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A paraglider with a motor. Its tank ({@link UpdraftComponents#FUEL}, in ticks of throttle)
 * refills from fuel the pilot carries, or by right-clicking it with fuel on the cursor.
 */
public class ParamotorItem extends GearItem {

    /** The tank holds what the fuel component can store. */
    private static final int CAPACITY = 12_000;

    public ParamotorItem(Item.Properties properties) {
        super(GearType.PARAGLIDER, properties);
    }

    /** The fuel in a pack, in ticks. */
    public static int fuel(ItemStack pack) {
        return pack.getOrDefault(UpdraftComponents.FUEL, 0);
    }

    /**
     * What one item is worth, in ticks, or 0 if it is no fuel: coal and charcoal burn as in a
     * furnace, dried kelp blocks likewise, and blaze powder as half a blaze rod.
     */
    public static int fuelValue(ItemStack stack) {
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 1600;
        if (stack.is(Items.DRIED_KELP_BLOCK)) return 4000;
        if (stack.is(Items.BLAZE_POWDER)) return 1200;
        return 0;
    }

    /** The inventory slot of the first fuel item, or -1. */
    public static int findFuel(Player player) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (fuelValue(inventory.getItem(i)) > 0) return i;
        }
        return -1;
    }

    /** Takes one fuel item from the inventory and returns its worth, or 0 if there was none. */
    public static int takeFuel(Player player) {
        int slot = findFuel(player);
        if (slot < 0) return 0;
        int value = fuelValue(player.getInventory().getItem(slot));
        player.getInventory().removeItem(slot, 1);
        return value;
    }

    /** Whether the motor can run: fuel in the pack, fuel carried to refill it, or creative. */
    public static boolean hasFuel(Player player, ItemStack pack) {
        return fuel(pack) > 0 || findFuel(player) >= 0 || player.hasInfiniteMaterials();
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack self, ItemStack other, Slot slot,
                                            ClickAction action, Player player, SlotAccess carried) {
        // Like the balloon kit: right-click the pack with one fuel item on the cursor.
        int value = fuelValue(other);
        if (action != ClickAction.SECONDARY || value == 0 || !slot.allowModification(player)
                || fuel(self) >= CAPACITY) {
            return false;
        }
        self.set(UpdraftComponents.FUEL, Math.min(CAPACITY, fuel(self) + value));
        other.shrink(1);
        player.playSound(SoundEvents.BUNDLE_INSERT, 0.8F, 0.8F);
        return true;
    }
}
