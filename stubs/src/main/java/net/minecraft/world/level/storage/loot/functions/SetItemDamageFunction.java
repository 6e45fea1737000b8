// Stand-in for Minecraft's SetItemDamageFunction: only the members Updraft calls.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public abstract class SetItemDamageFunction extends LootItemConditionalFunction {
    // The damage is the fraction of durability left (1 = new).
    public static LootItemConditionalFunction.Builder<?> setDamage(NumberProvider damage) {
        return simpleBuilder("set_damage", "damage", damage);
    }
}
