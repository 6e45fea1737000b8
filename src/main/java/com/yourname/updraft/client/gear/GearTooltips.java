/*
 * Adds explanatory lines to item tooltips through one listener on the NeoForge event bus, which
 * register installs, and append does the work each time a tooltip is built. The harness kit and
 * other Updraft items with a translated key get a single gray one-liner; items from other
 * namespaces get nothing. For gear, append settles on a gear type and collects status lines
 * (harnessed, rig pack states, fuel, wingsuit warning, wetness). It then adds either the control
 * list for that type or a hint to hold Shift, all into a buffer. The buffer is inserted at one
 * index, so the lines keep their order just below the item name.
 */
package com.yourname.updraft.client.gear;

import com.yourname.updraft.client.input.UpdraftKeys;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.GearType;
import com.yourname.updraft.gear.HotAirBalloonItem;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.ParamotorItem;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Explanatory tooltip lines for gear.
 *
 * <p>Inserted right after the item name; the control breakdown is shown only while Shift
 * is held.
 */
public final class GearTooltips {
    private GearTooltips() {}

    /**
     * Each call adds another listener, so this should run once, or every line would be inserted
     * twice.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, event ->
                append(event.getItemStack(), event.getToolTip()));
    }

    /**
     * Edits the tooltip list in place and adds nothing else to it.
     */
    private static void append(ItemStack stack, List<Component> lines) {
        // Index min(1, size) places the line right after the item name, or at 0 if the list is
        // empty, so add never goes past the end.
        if (stack.is(UpdraftItems.HARNESS_KIT)) {
            // The harness kit only gets its one-liner.
            lines.add(Math.min(1, lines.size()),
                    Component.translatable("tooltip.updraft.harness_kit").withStyle(ChatFormatting.GRAY));
            return;
        }
        GearType type;
        // Items that declare their own gear type are checked before the harness test, so harnessed
        // gear keeps its own type instead of becoming RIG.
        if (stack.getItem() instanceof GearType.Holder holder) {
            type = holder.gearType();
        } else if (GearLookup.isHarnessed(stack)) {
            // A harnessed item that isn't gear itself is treated as a rig.
            type = GearType.RIG;
        } else {
            // Gear-body one-liners are Updraft's own business. Third-party items keep their
            // original description only.
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            // The key is built from the registry path, so an updraft item only needs a matching
            // tooltip.updraft.<path> entry in the language file to get a one-liner.
            String key = "tooltip.updraft." + id.getPath();
            // Without the has() check, an updraft item with no translation would show its raw key
            // as a tooltip line.
            if (id.getNamespace().equals("updraft") && Language.getInstance().has(key)) {
                lines.add(Math.min(1, lines.size()), Component.translatable(key).withStyle(ChatFormatting.GRAY));
            }
            // Items without a gear type get no status lines and no control breakdown.
            return;
        }

        // Worked out before anything is added, so every status and control line goes into one slot
        // by the single addAll at the end.
        int at = Math.min(1, lines.size());
        List<Component> extra = new ArrayList<>();
        // Applies to any gear type, not only rigs, and is always the first extra line when
        // present.
        if (GearLookup.isHarnessed(stack)) {
            extra.add(Component.translatable("tooltip.updraft.harnessed")
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
        if (type == GearType.RIG) {
            // The component may be missing, in which case no pack or deploy lines are shown.
            RigState rig = stack.get(UpdraftComponents.RIG);
            if (rig != null) {
                // With a reserve, both pack states share one line; without one, only the main is
                // listed.
                extra.add(rig.hasReserve()
                        ? Component.translatable("tooltip.updraft.rig.main_reserve",
                                pack(rig.main()), pack(rig.reserve())).withStyle(ChatFormatting.GRAY)
                        : Component.translatable("tooltip.updraft.rig.main", pack(rig.main()))
                                .withStyle(ChatFormatting.GRAY));
                // The field-packed note appears only for a packed main whose quality is below 100;
                // a quality of 80 shows 80, and 100 shows nothing.
                if (rig.main() == PackState.PACKED && rig.mainQuality() < 100) {
                    extra.add(Component.translatable("tooltip.updraft.rig.field_packed", rig.mainQuality())
                            .withStyle(ChatFormatting.DARK_GRAY));
                }
                if (rig.autoDeploy()) {
                    extra.add(Component.translatable("tooltip.updraft.rig.auto_deploy")
                            .withStyle(ChatFormatting.DARK_AQUA));
                }
            }
        }
        // Chosen by item class rather than gear type, so both paramotors and balloons show fuel.
        if (stack.getItem() instanceof ParamotorItem || stack.getItem() instanceof HotAirBalloonItem) {
            // The stored fuel is divided by 20 to get seconds, and a missing component reads as 0.
            // For example, 2500 becomes 125 seconds, which formats as "2:05".
            int seconds = stack.getOrDefault(UpdraftComponents.FUEL, 0) / 20;
            extra.add(Component.translatable("tooltip.updraft.fuel",
                            String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60))
                    .withStyle(ChatFormatting.GOLD));
        }
        if (type == GearType.WINGSUIT) {
            extra.add(Component.translatable("tooltip.updraft.wingsuit_no_landing")
                    .withStyle(ChatFormatting.RED));
        }
        // Only the presence of the wet component matters; its value is not read.
        if (stack.has(UpdraftComponents.WET)) {
            extra.add(Component.translatable("tooltip.updraft.wet").withStyle(ChatFormatting.BLUE));
        }

        // Read on every tooltip build, so pressing or releasing Shift swaps the controls and the
        // hint line without moving the mouse.
        if (Screen.hasShiftDown()) {
            for (Component line : controls(type)) {
                // The leading space indents each control line. The gray parent style does not
                // override the yellow key names nested inside.
                extra.add(Component.literal(" ").append(line).withStyle(ChatFormatting.GRAY));
            }
        } else {
            // Names the Shift key itself, which hasShiftDown reads, not the sneak binding.
            extra.add(Component.translatable("tooltip.updraft.hold_shift",
                            Component.translatable("key.keyboard.left.shift"))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        // All gathered lines go in at once at the slot fixed above.
        lines.addAll(at, extra);
    }

    /**
     * Spells out every control for the item. Read live from {@link Options} and
     * {@link UpdraftKeys}, so a rebound key shows the key the player actually has bound.
     */
    private static List<Component> controls(GearType type) {
        // Options is read on each call, so controls always reflect the current bindings.
        Options o = Minecraft.getInstance().options;
        // A switch expression over the enum with no default, so adding a GearType constant without
        // a case here stops compilation.
        return switch (type) {
            // Deploy and cutaway come from Updraft's own mappings, while steering and the landing
            // fall use vanilla movement and sneak keys.
            case RIG -> List.of(
                    Component.translatable("tooltip.updraft.controls.freefall"),
                    Component.translatable("tooltip.updraft.controls.deploy", key(UpdraftKeys.DEPLOY)),
                    Component.translatable("tooltip.updraft.controls.cutaway", key(UpdraftKeys.CUTAWAY)),
                    Component.translatable("tooltip.updraft.controls.canopy", key(o.keyLeft), key(o.keyRight), key(o.keyDown)),
                    Component.translatable("tooltip.updraft.controls.plf", key(o.keyShift)));
            // The deploy key appears twice, once for launching and once for big ears.
            case PARAGLIDER -> List.of(
                    Component.translatable("tooltip.updraft.controls.paraglider_launch", key(UpdraftKeys.DEPLOY)),
                    Component.translatable("tooltip.updraft.controls.canopy", key(o.keyLeft), key(o.keyRight), key(o.keyDown)),
                    Component.translatable("tooltip.updraft.controls.big_ears", key(UpdraftKeys.DEPLOY)),
                    Component.translatable("tooltip.updraft.controls.wingover", key(o.keyLeft), key(o.keyRight)),
                    Component.translatable("tooltip.updraft.controls.throttle", key(o.keyJump)));
            case HANG_GLIDER -> List.of(
                    Component.translatable("tooltip.updraft.controls.glider_hold"),
                    Component.translatable("tooltip.updraft.controls.glider_launch", key(o.keyJump)),
                    Component.translatable("tooltip.updraft.controls.glider_steer", key(o.keyLeft), key(o.keyRight)),
                    Component.translatable("tooltip.updraft.controls.glider_pitch"));
            case WINGSUIT -> List.of(
                    Component.translatable("tooltip.updraft.controls.spread", key(o.keyJump)),
                    Component.translatable("tooltip.updraft.controls.wingsuit_pitch"),
                    Component.translatable("tooltip.updraft.controls.wingsuit_roll", key(o.keyLeft), key(o.keyRight)),
                    Component.translatable("tooltip.updraft.controls.wingsuit_deploy", key(UpdraftKeys.DEPLOY)));
            // Altimeter and variometer lines take no key arguments.
            case ALTIMETER -> List.of(
                    Component.translatable("tooltip.updraft.controls.altimeter"),
                    Component.translatable("tooltip.updraft.controls.altimeter_beep"));
            case VARIOMETER -> List.of(
                    Component.translatable("tooltip.updraft.controls.variometer"));
            case BALLOON -> List.of(
                    Component.translatable("tooltip.updraft.controls.balloon_place"),
                    Component.translatable("tooltip.updraft.controls.balloon_fuel"),
                    Component.translatable("tooltip.updraft.controls.balloon_burner", key(o.keyJump), key(o.keyDown)),
                    Component.translatable("tooltip.updraft.controls.balloon_steer"),
                    Component.translatable("tooltip.updraft.controls.balloon_pack", key(o.keyShift)));
        };
    }

    /**
     * copy() gives a mutable component, so the yellow style is applied without touching the one
     * the mapping returned.
     */
    private static Component key(KeyMapping mapping) {
        return mapping.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.YELLOW);
    }

    /**
     * Colours a pack state: green for packed, gold for unpacked, and red for cut away or none. The
     * label key is built from the state's serialized name.
     */
    private static Component pack(PackState state) {
        ChatFormatting color = switch (state) {
            case PACKED -> ChatFormatting.GREEN;
            case UNPACKED -> ChatFormatting.GOLD;
            case CUT_AWAY, NONE -> ChatFormatting.RED;
        };
        return Component.translatable("hud.updraft.pack." + state.getSerializedName())
                .withStyle(color);
    }
}
