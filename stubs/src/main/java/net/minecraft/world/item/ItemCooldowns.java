// Stand-in for Minecraft's ItemCooldowns: only the members Updraft calls.
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) { return ends.containsKey(item); }
    /**
     * Records the end tick only; Minecraft's also calls onCooldownStarted.
     */
    public void addCooldown(Item item, int ticks) { ends.put(item, tickCount + ticks); }

    public void tick() {
        tickCount++;
        ends.values().removeIf(end -> end <= tickCount);
    }
}
