package com.yourname.updraft.gear;

import com.yourname.updraft.registry.UpdraftSounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Shared base for Updraft gear items. Adds chest/legs-slot equipping where the gear is worn,
 * ripstop-canvas repair, enchantability, and exposes its {@link GearType}.
 */
public class GearItem extends Item implements GearType.Holder, Equipable {

    private final GearType type;

    public GearItem(GearType type, Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public GearType gearType() {
        return type;
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        // Only CHEST and LEGS count as armour slots. MAINHAND makes use() skip the swap and behave
        // like a plain item.
        return switch (type) {
            case RIG, PARAGLIDER -> EquipmentSlot.CHEST;
            case WINGSUIT -> EquipmentSlot.LEGS;
            // Everything else is held, never worn.
            default -> EquipmentSlot.MAINHAND;
        };
    }

    @Override
    public Holder<SoundEvent> getEquipSound() {
        // Rigs buckle on with their own sound; the rest sound like leather.
        return type == GearType.RIG ? UpdraftSounds.EQUIP_RIG : SoundEvents.ARMOR_EQUIP_LEATHER;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Right-clicking with a harness/suit swaps the chest/legs slot directly.
        if (getEquipmentSlot().isArmor()) {
            // Returns the stack that was in the slot, so worn gear comes back to the hand.
            return swapWithEquipmentSlot(this, level, player, hand);
        }
        return super.use(level, player, hand);
    }

    @Override
    public int getEnchantmentValue() {
        return switch (type) {
            case RIG, WINGSUIT -> 12;
            case PARAGLIDER, HANG_GLIDER -> 10;
            // Types not listed get 0, which leaves them with no enchanting-table enchantability.
            default -> 0;
        };
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) {
        // Ripstop field repair: stitch with ripstop canvas strips.
        return stack.isDamageableItem() && repair.is(UpdraftItems.RIPSTOP_CANVAS);
    }

    /** True if this stack is still usable (not torn). */
    public static boolean isUsable(ItemStack stack) {
        // The last point of durability counts as torn. With max damage 100, damage 98 is usable
        // and damage 99 is not. Non-damageable stacks are always usable.
        return !stack.isDamageableItem() || stack.getDamageValue() < stack.getMaxDamage() - 1;
    }
}
