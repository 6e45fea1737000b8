// Stand-in for Minecraft's LootItemConditionalFunction: only the members Updraft calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    // A function with one number argument, e.g. {"function": "minecraft:set_count", "add": false, "count": ...}.
    static Builder<?> simpleBuilder(String function, String field, NumberProvider value) {
        JsonObject json = new JsonObject();
        json.addProperty("function", "minecraft:" + function);
        json.addProperty("add", false);
        json.add(field, value.toJson());
        return new Builder<>(() -> json);
    }

    public static class Builder<T extends Builder<T>> implements LootItemFunction.Builder {
        private final LootItemFunction function;

        Builder(LootItemFunction function) { this.function = function; }
        @Override
        public LootItemFunction build() { return function; }
    }
}
