// Stand-in for Minecraft's EnchantmentHelper: only the members Updraft calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    // The stand-in's stacks carry no enchantments (no Unbreaking), so all the wear stays.
    public static int processDurabilityChange(ServerLevel level, ItemStack stack, int damage) { return damage; }
}
