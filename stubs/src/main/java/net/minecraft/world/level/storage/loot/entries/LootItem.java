// Stand-in for Minecraft's LootItem: only the members Updraft calls.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public class LootItem extends LootPoolEntryContainer {
    private final JsonObject json;

    LootItem(JsonObject json) { this.json = json; }
    public static Builder lootTableItem(ItemLike item) { return new Builder(item); }
    @Override
    public JsonObject toJson() { return json; }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final JsonObject json = new JsonObject();
        private final JsonArray functions = new JsonArray();

        Builder(ItemLike item) {
            json.addProperty("type", "minecraft:item");
            json.addProperty("name", BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
        }

        public Builder setWeight(int weight) {
            json.addProperty("weight", weight);
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build().toJson());
            return this;
        }

        @Override
        public LootItem build() {
            JsonObject entry = json.deepCopy();
            if (!functions.isEmpty()) entry.add("functions", functions);
            return new LootItem(entry);
        }
    }
}
