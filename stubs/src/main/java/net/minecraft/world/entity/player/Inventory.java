// Stand-in for Minecraft's Inventory: only the members Updraft calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

// Slots 0-8 are the hotbar, 9-35 the main rows, 36-39 armour (feet first) and 40 the off hand.
public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }
    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    // Tops up matching stacks (the held one first), then fills the first empty slot; true when any went in.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        // Only the selected hotbar slot and the main rows are topped up here, while Minecraft's
        // Inventory also tries the off-hand slot right after the selected one.
        for (int i = -1; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack there = items.get(i < 0 ? selected : i);
            if (stack.isStackable() && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                int moved = Math.max(0, Math.min(stack.getCount(), getMaxStackSize(there) - there.getCount()));
                there.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) if (items.get(i).isEmpty()) items.set(i, stack.copyAndClear());
        if (!stack.isEmpty() && player.hasInfiniteMaterials()) stack.setCount(0);
        return stack.getCount() < before;
    }

    public void placeItemBackInInventory(ItemStack stack) { if (!add(stack) || !stack.isEmpty()) player.drop(stack, false); }
    public Component getDisplayName() { return Component.translatable("container.inventory"); }
    private NonNullList<ItemStack> list(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override
    public int getContainerSize() { return 41; }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < 41; i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) { return slot >= 0 && slot < 41 ? list(slot).get(index(slot)) : ItemStack.EMPTY; }

    /**
     * A slot of 41 or more throws here, while Minecraft's Inventory ignores such a slot.
     */
    @Override
    public void setItem(int slot, ItemStack stack) { list(slot).set(index(slot), stack); }

    @Override
    public ItemStack removeItem(int slot, int count) { return getItem(slot).isEmpty() || count <= 0 ? ItemStack.EMPTY : getItem(slot).split(count); }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * Does nothing, unlike Minecraft's Inventory, which counts each change here.
     */
    @Override
    public void setChanged() {}

    @Override
    public boolean stillValid(Player player) { return !this.player.isRemoved() && player.distanceToSqr(this.player) <= 64.0; }

    @Override
    public void clearContent() {
        items.clear();
        armor.clear();
        offhand.clear();
    }
}
