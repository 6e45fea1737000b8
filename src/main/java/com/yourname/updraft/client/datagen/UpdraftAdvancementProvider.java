/*
 * Builds the mod's advancement tree for the data run and passes each finished holder to the
 * supplied consumer. A root, earned by holding ripstop canvas, branches into rigging, jumping,
 * gliding and ballooning lines. Every other node goes through the event helper, which derives the
 * parent link, frame, translation keys, single criterion and id from one event name. Each call
 * returns its holder so later nodes can name it as parent, which means a node has to be built
 * after its parent.
 */
package com.yourname.updraft.client.datagen;

import com.yourname.updraft.Updraft;
import com.yourname.updraft.advancement.UpdraftCriteria;
import com.yourname.updraft.block.UpdraftBlocks;
import com.yourname.updraft.gear.UpdraftItems;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * The advancement tree. Items and blocks only supply the display icon: every
 * advancement below the root is triggered by an event criterion from
 * {@link UpdraftCriteria}.
 */
public class UpdraftAdvancementProvider implements AdvancementProvider.AdvancementGenerator {

    /**
     * Four branches hang off root (rigger, first_jump, hang_glider, balloon_pilot); the wing-suit
     * line starts under terminal, not directly under first_jump.
     */
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> out,
                         ExistingFileHelper files) {
        // Only the root carries a background texture, which serves as the tab backdrop for the
        // whole tree. It has toast, chat announcement and hiding all off, and its one criterion
        // fires once ripstop canvas enters the inventory.
        AdvancementHolder root = Advancement.Builder.advancement()
                .display(UpdraftItems.ROUND_PARACHUTE, title("root"), description("root"),
                        ResourceLocation.withDefaultNamespace("block/light_blue_wool"),
                        AdvancementType.TASK, false, false, false)
                .addCriterion("has_canvas", InventoryChangeTrigger.TriggerInstance.hasItems(
                        UpdraftItems.RIPSTOP_CANVAS))
                .save(out, Updraft.id("updraft/root").toString());

        AdvancementHolder rigger = event(out, root, "rigger", UpdraftBlocks.RIGGING_TABLE,
                AdvancementType.TASK, false);
        event(out, rigger, "field_pack", UpdraftItems.SUSPENSION_LINE, AdvancementType.TASK, false);

        AdvancementHolder firstJump = event(out, root, "first_jump", UpdraftItems.ROUND_PARACHUTE,
                AdvancementType.TASK, false);
        AdvancementHolder hopAndPop = event(out, firstJump, "hop_and_pop",
                UpdraftItems.SPORT_RIG, AdvancementType.TASK, false);
        event(out, hopAndPop, "ground_rush", UpdraftItems.BASE_RIG,
                AdvancementType.CHALLENGE, false);
        AdvancementHolder terminal = event(out, firstJump, "terminal",
                UpdraftItems.SPORT_RIG, AdvancementType.GOAL, false);
        event(out, terminal, "cutaway", UpdraftItems.SWOOP_RIG,
                AdvancementType.GOAL, false);
        AdvancementHolder flare = event(out, firstJump, "perfect_flare",
                UpdraftItems.SPORT_RIG, AdvancementType.GOAL, false);
        event(out, flare, "bullseye", UpdraftBlocks.LANDING_TARGET,
                AdvancementType.CHALLENGE, false);
        event(out, firstJump, "rolling_with_it", Items.LEATHER_BOOTS,
                AdvancementType.TASK, false);
        // The last boolean is the hidden display flag, so wet landing and treetop tangle stay out
        // of view in the tree until earned.
        event(out, firstJump, "wet_landing", Items.WATER_BUCKET, AdvancementType.TASK, true);
        event(out, firstJump, "treetop_tangle", Items.OAK_LEAVES, AdvancementType.TASK, true);

        AdvancementHolder wings = event(out, terminal, "spread_wings",
                UpdraftItems.TRACKING_SUIT, AdvancementType.TASK, false);
        // Thread the needle, built under proximity, is the third and last hidden node.
        AdvancementHolder proximity = event(out, wings, "proximity",
                UpdraftItems.PRO_SUIT, AdvancementType.CHALLENGE, false);
        event(out, proximity, "thread_the_needle", UpdraftItems.PRO_SUIT,
                AdvancementType.CHALLENGE, true);

        AdvancementHolder glider = event(out, root, "hang_glider",
                UpdraftItems.CANVAS_HANG_GLIDER, AdvancementType.TASK, false);
        AdvancementHolder thermal = event(out, glider, "thermal_rider",
                UpdraftItems.BREEZE_HANG_GLIDER, AdvancementType.GOAL, false);
        event(out, thermal, "cross_country", UpdraftItems.BREEZE_HANG_GLIDER,
                AdvancementType.CHALLENGE, false);
        event(out, glider, "paraglider", UpdraftItems.PARAGLIDER,
                AdvancementType.TASK, false);

        AdvancementHolder balloon = event(out, root, "balloon_pilot", UpdraftItems.HOT_AIR_BALLOON,
                AdvancementType.TASK, false);
        event(out, balloon, "balloon_jump", UpdraftItems.SPORT_RIG,
                AdvancementType.GOAL, false);
    }

    /** An event-driven advancement: the icon picks the art, the event starts it. */
    private static AdvancementHolder event(Consumer<AdvancementHolder> out,
                                           AdvancementHolder parent, String event,
                                           ItemLike icon, AdvancementType type, boolean hidden) {
        // The icon is reduced to its item so blocks such as the rigging table and landing target
        // can serve as icons.
        Item item = icon.asItem();
        // Toasts are on for every event node, but chat announcement is on only for GOAL and
        // CHALLENGE frames, and no background is passed. The criterion key and the id path both
        // come from the event name, so "bullseye" gives criterion bullseye and path
        // updraft/bullseye; two calls with the same name would clash on one id.
        return Advancement.Builder.advancement()
                .parent(parent)
                .display(item, title(event), description(event), null,
                        type, true, type != AdvancementType.TASK, hidden)
                .addCriterion(event, UpdraftCriteria.criterion(event))
                .save(out, Updraft.id("updraft/" + event).toString());
    }

    /**
     * Keys take the form advancements.updraft.<name>.title and .description, so the language file
     * needs both keys for every event name and for root.
     */
    private static Component title(String name) {
        return Component.translatable("advancements.updraft." + name + ".title");
    }

    private static Component description(String name) {
        return Component.translatable("advancements.updraft." + name + ".description");
    }
}
