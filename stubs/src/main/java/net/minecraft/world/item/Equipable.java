// Stand-in for Minecraft's Equipable: only the members Updraft calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.sounds.*;
import net.minecraft.stats.Stats;
import net.minecraft.world.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    default Holder<SoundEvent> getEquipSound() { return SoundEvents.ARMOR_EQUIP_GENERIC; }

    default InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Item item, Level level, Player player,
                                                                     InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        EquipmentSlot slot = getEquipmentSlot();
        ItemStack worn = player.getItemBySlot(slot);
        // There is no check for an enchantment that prevents taking the worn piece off, which
        // vanilla makes outside creative mode.
        if (ItemStack.matches(held, worn)) return InteractionResultHolder.fail(held);
        if (!level.isClientSide()) player.awardStat(Stats.ITEM_USED.get(item));
        ItemStack back = worn.isEmpty() ? held : worn.copyAndClear();
        ItemStack put = player.hasInfiniteMaterials() ? held.copy() : held.copyAndClear();
        player.setItemSlot(slot, put);
        return InteractionResultHolder.sidedSuccess(back, level.isClientSide());
    }
}
