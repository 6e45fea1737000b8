// Stand-in for Minecraft's SimpleCriterionTrigger: only the members Updraft calls.
package net.minecraft.advancements.critereon;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.advancements.*;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance>
        implements CriterionTrigger<T> {

    /**
     * Every advancement is scanned and player conditions are ignored, while the game checks each
     * listener's player predicate first.
     */
    @SuppressWarnings("unchecked")
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements progress = player.getAdvancements();
        for (AdvancementHolder holder : player.server.getAdvancements().getAllAdvancements()) {
            if (progress.isDone(holder)) continue;
            for (Map.Entry<String, Criterion<?>> entry : holder.value().criteria().entrySet()) {
                Criterion<?> criterion = entry.getValue();
                if (criterion.trigger() == this && test.test((T) criterion.triggerInstance())) {
                    progress.award(holder, entry.getKey());
                }
            }
        }
    }

    public interface SimpleInstance extends CriterionTriggerInstance { Optional<ContextAwarePredicate> player(); }
}
