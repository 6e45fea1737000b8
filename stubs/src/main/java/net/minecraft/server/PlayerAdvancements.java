// Stand-in for Minecraft's PlayerAdvancements: one player's completed criteria.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> done = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public boolean isDone(AdvancementHolder holder) {
        Set<String> criteria = done.getOrDefault(holder.id(), Set.of());
        return holder.value().requirements().test(criteria::contains);
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        boolean wasDone = isDone(holder);
        // Any criterion name is stored, even one the advancement does not define, where vanilla
        // refuses it. No rewards are granted on completion.
        if (!done.computeIfAbsent(holder.id(), id -> new HashSet<>()).add(criterion)) return false;
        // Only displays that announce to chat are printed, as vanilla does.
        if (!wasDone && isDone(holder)) holder.value().display().filter(DisplayInfo::announceChat).ifPresent(d -> player.received("[advancement] "
                + player.getGameProfile().getName() + " " + d.type().announcement() + " [" + d.title().getString() + "]"));
        return true;
    }
}
