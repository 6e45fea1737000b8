// Stand-in for Minecraft's LootContextParamSet: only the members Updraft calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
    private final String name;

    LootContextParamSet(String name) { this.name = name; }
    public String getName() { return name; }
}
