// Stand-in for Minecraft's ExplosionCondition: only the members Updraft calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

public abstract class ExplosionCondition implements LootItemCondition {
    public static LootItemCondition.Builder survivesExplosion() {
        JsonObject json = new JsonObject();
        json.addProperty("condition", "minecraft:survives_explosion");
        return () -> () -> json;
    }
}
