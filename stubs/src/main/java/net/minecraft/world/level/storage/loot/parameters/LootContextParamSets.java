// Stand-in for Minecraft's LootContextParamSets: only the members Updraft calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet ALL_PARAMS = new LootContextParamSet("minecraft:generic");
    public static final LootContextParamSet CHEST = new LootContextParamSet("minecraft:chest");
    public static final LootContextParamSet BLOCK = new LootContextParamSet("minecraft:block");
}
