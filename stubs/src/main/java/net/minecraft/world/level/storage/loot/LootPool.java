// Stand-in for Minecraft's LootPool: only the members Updraft calls (built by datagen, kept as its JSON).
package net.minecraft.world.level.storage.loot;

import com.google.gson.*;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final JsonObject json;

    LootPool(JsonObject json) { this.json = json; }
    public static Builder lootPool() { return new Builder(); }
    public JsonObject toJson() { return json; }

    public static class Builder {
        private final JsonObject json = new JsonObject();
        private final JsonArray entries = new JsonArray();
        private final JsonArray conditions = new JsonArray();

        Builder() {
            json.addProperty("rolls", 1.0);
            json.addProperty("bonus_rolls", 0.0);
        }

        public Builder setRolls(NumberProvider rolls) {
            json.add("rolls", rolls.toJson());
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build().toJson());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build().toJson());
            return this;
        }

        public LootPool build() {
            JsonObject pool = json.deepCopy();
            // The pool shares the builder's entries and conditions arrays, so ones added after
            // build() show up in it; Minecraft's build() copies them.
            pool.add("entries", entries);
            if (!conditions.isEmpty()) pool.add("conditions", conditions);
            return new LootPool(pool);
        }
    }
}
