// Stand-in for Minecraft's LootItemFunction: only the members Updraft calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

public interface LootItemFunction {
    JsonObject toJson();

    interface Builder { LootItemFunction build(); }
}
