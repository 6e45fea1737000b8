// Stand-in for Minecraft's CraftingBookCategory: only the members Updraft calls.
package net.minecraft.world.item.crafting;

import java.util.Locale;
import com.mojang.serialization.Codec;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.xmap(
            name -> valueOf(name.toUpperCase(Locale.ROOT)), category -> category.name().toLowerCase(Locale.ROOT));
}
