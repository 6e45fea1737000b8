// Stand-in for Minecraft's SetItemCountFunction: only the members Updraft calls.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public abstract class SetItemCountFunction extends LootItemConditionalFunction {
    public static LootItemConditionalFunction.Builder<?> setCount(NumberProvider value) {
        return simpleBuilder("set_count", "count", value);
    }
}
