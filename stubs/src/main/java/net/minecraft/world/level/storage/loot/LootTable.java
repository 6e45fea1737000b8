// Stand-in for Minecraft's LootTable: only the members Updraft calls (built by datagen, kept as its JSON).
package net.minecraft.world.level.storage.loot;

import com.google.gson.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTable {
    private final JsonObject json;

    LootTable(JsonObject json) { this.json = json; }
    public static Builder lootTable() { return new Builder(); }
    public JsonObject toJson() { return json; }

    public static class Builder {
        private final JsonObject json = new JsonObject();
        private final JsonArray pools = new JsonArray();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build().toJson());
            return this;
        }

        public Builder setParamSet(LootContextParamSet paramSet) {
            json.addProperty("type", paramSet.getName());
            return this;
        }

        public Builder setRandomSequence(ResourceLocation randomSequence) {
            json.addProperty("random_sequence", randomSequence.toString());
            return this;
        }

        public LootTable build() {
            JsonObject table = json.deepCopy();
            // The table shares the builder's pools array, so pools added after build() appear in
            // it; Minecraft's build() copies them.
            if (!pools.isEmpty()) table.add("pools", pools);
            return new LootTable(table);
        }
    }
}
