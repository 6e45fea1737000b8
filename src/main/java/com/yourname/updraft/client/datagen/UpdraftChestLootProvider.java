/*
 * Builds the drop-zone chest's loot table from two pools. The first rolls once over five pieces of
 * gear, each damaged on the way in. The second rolls two to four times over crafting supplies,
 * wind charges, coal and an altimeter, each stack with its own count range.
 */
package com.yourname.updraft.client.datagen;

import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.worldgen.UpdraftWorldgen;

import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemDamageFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * The drop-zone chest beside the rigging table on the launch deck: one piece of used gear, and
 * the canvas, line, fuel and wind charges to keep it flying.
 */
public record UpdraftChestLootProvider(HolderLookup.Provider registries) implements LootTableSubProvider {

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Gear weights sum to 29, so the round parachute comes up 10 in 29 times (about 34%) and
        // the paraglider 3 in 29 (about 10%); supply weights sum to 32, so each supply roll gives
        // an altimeter 2 in 32 times, as a single item since it has no count function.
        output.accept(UpdraftWorldgen.DROP_ZONE_CHEST, LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .add(LootItem.lootTableItem(UpdraftItems.ROUND_PARACHUTE).setWeight(10).apply(used()))
                        .add(LootItem.lootTableItem(UpdraftItems.BAMBOO_HANG_GLIDER).setWeight(8).apply(used()))
                        .add(LootItem.lootTableItem(UpdraftItems.SPORT_RIG).setWeight(4).apply(used()))
                        .add(LootItem.lootTableItem(UpdraftItems.TRACKING_SUIT).setWeight(4).apply(used()))
                        .add(LootItem.lootTableItem(UpdraftItems.PARAGLIDER).setWeight(3).apply(used())))
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(2, 4))
                        .add(LootItem.lootTableItem(UpdraftItems.RIPSTOP_CANVAS).setWeight(10).apply(count(2, 6)))
                        .add(LootItem.lootTableItem(UpdraftItems.SUSPENSION_LINE).setWeight(10).apply(count(2, 6)))
                        .add(LootItem.lootTableItem(Items.WIND_CHARGE).setWeight(6).apply(count(1, 4)))
                        .add(LootItem.lootTableItem(Items.COAL).setWeight(4).apply(count(2, 8)))
                        .add(LootItem.lootTableItem(UpdraftItems.ALTIMETER).setWeight(2))));
    }

    /** Gear in the chest has seen use. */
    private static SetItemDamageFunction.Builder<?> used() {
        // The drawn value is the fraction of durability left, so gear arrives with 40% to 90% of
        // its durability; for a maximum of 100, a roll of 0.4 sets 60 damage.
        return SetItemDamageFunction.setDamage(UniformGenerator.between(0.4F, 0.9F));
    }

    /**
     * Each stack's size is drawn uniformly between min and max, e.g. 2 to 6 canvas per roll.
     */
    private static SetItemCountFunction.Builder<?> count(int min, int max) {
        return SetItemCountFunction.setCount(UniformGenerator.between(min, max));
    }
}
