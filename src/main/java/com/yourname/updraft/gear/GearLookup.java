package com.yourname.updraft.gear;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Finds a player's gear. Worn and held gear is read from the equipment slots only, which are
 * synced, so the same lookups work for other players on the client. Nothing here returns null.
 */
public final class GearLookup {

    /** What a stack without a rig component reads as: nothing packed that could open. */
    private static final RigState NOTHING_PACKED =
            new RigState(PackState.NONE, 0, PackState.NONE, 0, false);

    private static final GearProfile BODY = GearProfile.of(Wings.FREEFALL);

    private GearLookup() {}

    /**
     * The rig on the chest: a rig item or a harnessed chestplate, worn out or not (callers decide
     * what a worn rig may still do), else EMPTY.
     */
    public static ItemStack rig(Player player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        return typeOf(chest) == GearType.RIG || isHarnessed(chest) ? chest : ItemStack.EMPTY;
    }

    /** The paraglider (or paramotor) on the chest, else EMPTY. */
    public static ItemStack paraglider(Player player) {
        return ofType(player.getItemBySlot(EquipmentSlot.CHEST), GearType.PARAGLIDER);
    }

    /** The wingsuit on the legs, else EMPTY. */
    public static ItemStack wingsuit(Player player) {
        return ofType(player.getItemBySlot(EquipmentSlot.LEGS), GearType.WINGSUIT);
    }

    /** The hang glider in the main hand, else EMPTY. */
    public static ItemStack glider(Player player) {
        return ofType(player.getItemBySlot(EquipmentSlot.MAINHAND), GearType.HANG_GLIDER);
    }

    /**
     * Whether the player wears something to fly out of a fall: a rig, a wingsuit or a paraglider
     * (which opens from a fall like a canopy).
     */
    public static boolean hasFreefallGear(Player player) {
        return !rig(player).isEmpty() || !wingsuit(player).isEmpty() || !paraglider(player).isEmpty();
    }

    /** Whether gear of this type is anywhere on the player: inventory, armour or offhand. */
    public static boolean carries(Player player, GearType type) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (typeOf(inventory.getItem(i)) == type) return true;
        }
        return false;
    }

    /** A chestplate that took a rig at the smithing table. */
    public static boolean isHarnessed(ItemStack stack) {
        return stack.has(UpdraftComponents.HARNESSED);
    }

    /** The stack's gear profile; plain items fly as the body. */
    public static GearProfile profile(ItemStack stack) {
        return stack.getOrDefault(UpdraftComponents.GEAR, BODY);
    }

    /** The stack's rig state; a stack without one has nothing packed. */
    public static RigState rigState(ItemStack stack) {
        return stack.getOrDefault(UpdraftComponents.RIG, NOTHING_PACKED);
    }

    private static GearType typeOf(ItemStack stack) {
        return stack.getItem() instanceof GearType.Holder holder ? holder.gearType() : null;
    }

    private static ItemStack ofType(ItemStack stack, GearType type) {
        return typeOf(stack) == type ? stack : ItemStack.EMPTY;
    }
}
