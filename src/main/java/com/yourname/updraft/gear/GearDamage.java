package com.yourname.updraft.gear;

import com.yourname.updraft.config.CommonConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Wear on flying gear. Gear is never destroyed: it stops at its last point ("torn", see
 * {@link GearItem#isUsable}) and waits for the rigging table.
 */
public final class GearDamage {

    private GearDamage() {}

    /** Wears the stack by {@code amount} points, less what Unbreaking saves. */
    public static void wear(ServerLevel level, ItemStack stack, int amount) {
        // A gear wear setting of 0 means gear never wears, whichever event caused it.
        if (amount <= 0 || !stack.isDamageableItem() || CommonConfig.get().effectiveWear() <= 0) {
            return;
        }
        int points = EnchantmentHelper.processDurabilityChange(level, stack, amount);
        if (points <= 0) return;
        int torn = stack.getMaxDamage() - 1;
        stack.setDamageValue(Math.max(stack.getDamageValue(), Math.min(torn, stack.getDamageValue() + points)));
    }
}
