// Stand-in for Minecraft's InventoryChangeTrigger: only the members Updraft calls.
package net.minecraft.advancements.critereon;

import java.util.*;
import java.util.stream.IntStream;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.advancements.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger extends SimpleCriterionTrigger<InventoryChangeTrigger.TriggerInstance> {
    @Override
    public Codec<TriggerInstance> codec() { return TriggerInstance.CODEC; }

    /**
     * The changed stack is ignored and slots are never counted, while the game's trigger also
     * tests full, empty and occupied slot ranges and, for a single item predicate, tests only the
     * changed stack.
     */
    public void trigger(ServerPlayer player, Inventory inventory, ItemStack changed) {
        trigger(player, instance -> instance.matches(inventory));
    }

    public record TriggerInstance(Optional<ContextAwarePredicate> player, List<ItemPredicate> items)
            implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                ItemPredicate.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(TriggerInstance::items)
        ).apply(i, TriggerInstance::new));

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            return hasItems(Arrays.stream(items)
                    .map(item -> new ItemPredicate(Either.left(List.of(item.asItem())))).toArray(ItemPredicate[]::new));
        }

        public static Criterion<TriggerInstance> hasItems(ItemPredicate... predicates) {
            return CriteriaTriggers.INVENTORY_CHANGED.createCriterion(
                    new TriggerInstance(Optional.empty(), List.of(predicates)));
        }

        // Every item predicate must be met by some stack in the inventory.
        public boolean matches(Inventory inventory) {
            return items.stream().allMatch(p -> IntStream.range(0, inventory.getContainerSize())
                    .anyMatch(slot -> p.test(inventory.getItem(slot))));
        }
    }
}
