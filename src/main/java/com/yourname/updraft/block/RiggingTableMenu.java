package com.yourname.updraft.block;

import com.yourname.updraft.advancement.UpdraftCriteria;
import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.CanopyPattern;
import com.yourname.updraft.gear.GearLookup;
import com.yourname.updraft.gear.GearType;
import com.yourname.updraft.gear.PackState;
import com.yourname.updraft.gear.RigState;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.registry.UpdraftSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;

/**
 * The rigging table's menu: a small rigger's workbench over the gear held in one slot.
 *
 * <ul>
 *   <li><b>Pack</b> the chute: repacks both canopies at full quality (costing canvas if the
 *       main was cut away) and clears the wet state.</li>
 *   <li><b>Repair</b> the casing: the gear's repair ingredient in the material slot fixes a
 *       quarter of the wear per item, like a vanilla anvil repairing from materials.</li>
 *   <li><b>Dye</b> the canopy panels: dyes in the two dye slots recolour primary and secondary.</li>
 *   <li>Change the canopy <b>pattern</b> and toggle <b>auto-deploy</b>.</li>
 * </ul>
 *
 * <p>State flows through slots; actions flow through menu button ids.
 */
public class RiggingTableMenu extends AbstractContainerMenu {

    /**
     * Slot layout: 0-3 are the table slots, 4-30 the main inventory (27 slots) and 31-39 the
     * hotbar. INVENTORY_END is exclusive. The addSlot order in the constructor must match these
     * indices.
     */
    public static final int GEAR = 0;
    public static final int MATERIAL = 1;
    public static final int PRIMARY_DYE = 2;
    public static final int SECONDARY_DYE = 3;
    private static final int INVENTORY_START = 4;
    private static final int HOTBAR_START = 31;
    private static final int INVENTORY_END = 40;

    /**
     * A pattern button's id is BUTTON_PATTERN plus the pattern's ordinal, so reordering
     * CanopyPattern changes which button selects which pattern.
     */
    public static final int BUTTON_PACK = 0;
    public static final int BUTTON_REPAIR = 1;
    public static final int BUTTON_DYE = 2;
    public static final int BUTTON_AUTO_DEPLOY = 3;
    /** Pattern buttons occupy a block from here, one id per {@link CanopyPattern}. */
    public static final int BUTTON_PATTERN = 10;
    /** Ripstop canvas consumed by a repack once the main canopy has been cut away. */
    public static final int CANOPY_COST = 3;
    /** Each repair item restores a quarter of the casing's durability. */
    public static final double REPAIR_PER_CANVAS = 0.25;

    private final ContainerLevelAccess access;
    /**
     * Re-runs slotsChanged whenever a table slot changes, so the menu reacts to new contents.
     */
    private final Container table = new SimpleContainer(4) {
        @Override
        public void setChanged() {
            super.setChanged();
            RiggingTableMenu.this.slotsChanged(this);
        }
    };

    /**
     * Client-side constructor. With NULL access the pack sound and the returning of items on close
     * do nothing.
     */
    public RiggingTableMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public RiggingTableMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(UpdraftBlocks.RIGGING_TABLE_MENU, containerId);
        this.access = access;

        addSlot(new Slot(table, GEAR, 26, 26) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isGear(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // Only canvas fits here, so repair works only for gear that accepts canvas as its repair
        // item.
        addSlot(new Slot(table, MATERIAL, 26, 52) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(UpdraftItems.RIPSTOP_CANVAS);
            }
        });
        addSlot(new Slot(table, PRIMARY_DYE, 52, 26) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return dyeOf(stack) != null;
            }
        });
        addSlot(new Slot(table, SECONDARY_DYE, 52, 52) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return dyeOf(stack) != null;
            }
        });

        // Inventory indices 9-35 are the main rows and 0-8 the hotbar, matching the slot numbering
        // above.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    private static DyeColor dyeOf(ItemStack stack) {
        return stack.getItem() instanceof DyeItem dye ? dye.getDyeColor() : null;
    }

    /** Gear the table will take: an Updraft gear item or a harnessed one, with canopy colours or a rig. */
    public static boolean isGear(ItemStack stack) {
        return (stack.getItem() instanceof GearType.Holder || GearLookup.isHarnessed(stack))
                && (stack.has(UpdraftComponents.COLORS) || stack.has(UpdraftComponents.RIG));
    }

    // Accessors for the table's slots.
    public ItemStack gear() {
        return table.getItem(GEAR);
    }

    public ItemStack material() {
        return table.getItem(MATERIAL);
    }

    /** Whether the packing procedure would act: a deployed canopy to repack, or one to complete
     *  the replacement of when canvas is on hand. */
    public boolean canPack() {
        RigState rig = gear().get(UpdraftComponents.RIG);
        if (rig == null) {
            return false;
        }
        // && binds tighter than ||: a main that is packed but below quality 100 needs a repack. A
        // cut-away main counts only when at least CANOPY_COST canvas is present.
        boolean needsRepack = rig.main() == PackState.UNPACKED
                || rig.reserve() == PackState.UNPACKED
                || rig.main() == PackState.PACKED && rig.mainQuality() < 100;
        boolean canReplace = rig.main() == PackState.CUT_AWAY
                && material().getCount() >= CANOPY_COST;
        return needsRepack || canReplace;
    }

    /** Whether the main canopy was cut away and awaits a new one. */
    public boolean needsNewCanopy() {
        RigState rig = gear().get(UpdraftComponents.RIG);
        return rig != null && rig.main() == PackState.CUT_AWAY;
    }

    /** Whether the material slot holds the casing's repair ingredient and it's damaged. */
    public boolean canRepair() {
        ItemStack gear = gear();
        return gear.isDamageableItem()
                && gear.isDamaged()
                && !material().isEmpty()
                && gear.getItem().isValidRepairItem(gear, material());
    }

    /** Whether the dye slots would recolour the current canopy. */
    public boolean canDye() {
        CanopyColors colors = gear().get(UpdraftComponents.COLORS);
        if (colors == null) {
            return false;
        }
        DyeColor primary = dyeOf(table.getItem(PRIMARY_DYE));
        DyeColor secondary = dyeOf(table.getItem(SECONDARY_DYE));
        // A dye counts only if it changes its panel's colour. Placing the current colour neither
        // acts nor consumes the dye.
        return (primary != null && rgb(primary) != colors.primary())
                || (secondary != null && rgb(secondary) != colors.secondary());
    }

    /** Whether the pattern button for {@code pattern} would change the current rig. */
    public boolean canChangePattern(CanopyPattern pattern) {
        CanopyColors colors = gear().get(UpdraftComponents.COLORS);
        return colors != null && colors.pattern() != pattern;
    }

    /** Whether the auto-deploy toggle applies: any gear with a rig offers it. */
    public boolean canToggleAutoDeploy() {
        return gear().has(UpdraftComponents.RIG);
    }

    /** A dye's colour as 0xRRGGBB. */
    public static int rgb(DyeColor dye) {
        // Drops the alpha byte so the value compares against the stored colours.
        return dye.getTextureDiffuseColor() & 0xFFFFFF;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        ItemStack gear = gear();
        if (gear.isEmpty()) {
            return false;
        }
        boolean done = switch (id) {
            case BUTTON_PACK -> pack(gear);
            case BUTTON_REPAIR -> repair(gear);
            case BUTTON_DYE -> dye(gear);
            case BUTTON_AUTO_DEPLOY -> toggleAutoDeploy(gear);
            default -> {
                // Example: id 12 selects patterns[2]. Ids below 10 or past the last pattern do
                // nothing.
                int index = id - BUTTON_PATTERN;
                CanopyPattern[] patterns = CanopyPattern.values();
                // canChangePattern has already checked that COLORS is present, so the get below is
                // non-null.
                if (index >= 0 && index < patterns.length && canChangePattern(patterns[index])) {
                    gear.set(UpdraftComponents.COLORS,
                            gear.get(UpdraftComponents.COLORS).withPattern(patterns[index]));
                    yield true;
                }
                yield false;
            }
        };
        if (done) {
            // Marks the table changed, then syncs the updated slots to the client.
            table.setChanged();
            broadcastChanges();
            if (id == BUTTON_PACK) {
                // Packing plays a sound and grants the rigger advancement.
                access.execute((level, pos) -> level.playSound(null, pos,
                        UpdraftSounds.RIGGING_PACK, SoundSource.BLOCKS, 1.0f, 1.0f));
                // The advancement is granted only on the server side.
                if (player instanceof ServerPlayer serverPlayer) {
                    UpdraftCriteria.trigger(serverPlayer, UpdraftCriteria.RIGGER);
                }
            }
        }
        return done;
    }

    private boolean pack(ItemStack gear) {
        // canPack guarantees a rig. A cut-away main may come with too little canvas when only the
        // reserve needs repacking; it then stays cut away.
        if (!canPack()) {
            return false;
        }
        RigState rig = gear.get(UpdraftComponents.RIG);
        boolean newMain = rig.main() != PackState.CUT_AWAY || material().getCount() >= CANOPY_COST;
        // Replacing a cut-away main canopy costs canvas.
        if (rig.main() == PackState.CUT_AWAY && newMain) {
            material().shrink(CANOPY_COST);
        }
        RigState packed = newMain ? rig.withMain(PackState.PACKED, 100) : rig;
        // Gear with no reserve stays without one; only an existing reserve is repacked.
        if (rig.reserve() != PackState.NONE) {
            packed = packed.withReserve(PackState.PACKED, 100);
        }
        gear.set(UpdraftComponents.RIG, packed);
        gear.remove(UpdraftComponents.WET); // a fresh fold dries the rig
        return true;
    }

    /** Repairs the casing by items, the way a vanilla anvil repairs from its material. */
    private boolean repair(ItemStack gear) {
        if (!canRepair()) {
            return false;
        }
        // Rounded up, so maxDamage 250 restores 63. Each click consumes one canvas and damage
        // stops at 0.
        int amount = (int) Math.ceil(gear.getMaxDamage() * REPAIR_PER_CANVAS);
        gear.setDamageValue(Math.max(0, gear.getDamageValue() - amount));
        material().shrink(1);
        return true;
    }

    private boolean dye(ItemStack gear) {
        if (!canDye()) {
            return false;
        }
        CanopyColors colors = gear.get(UpdraftComponents.COLORS);
        ItemStack primary = table.getItem(PRIMARY_DYE);
        ItemStack secondary = table.getItem(SECONDARY_DYE);
        DyeColor p = dyeOf(primary);
        DyeColor s = dyeOf(secondary);
        // Each dye is consumed only if it changes its panel. One click can apply both dyes, using
        // one of each.
        if (p != null && rgb(p) != colors.primary()) {
            colors = colors.withPrimary(rgb(p));
            primary.shrink(1);
        }
        if (s != null && rgb(s) != colors.secondary()) {
            colors = colors.withSecondary(rgb(s));
            secondary.shrink(1);
        }
        gear.set(UpdraftComponents.COLORS, colors);
        return true;
    }

    private boolean toggleAutoDeploy(ItemStack gear) {
        RigState rig = gear.get(UpdraftComponents.RIG);
        if (rig == null) {
            return false;
        }
        gear.set(UpdraftComponents.RIG, rig.withAutoDeploy(!rig.autoDeploy()));
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, UpdraftBlocks.RIGGING_TABLE);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Returns the table's items to the player when the menu closes. This does nothing with
        // NULL access.
        access.execute((level, pos) -> clearContainer(player, table));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack source = slot.getItem();
        ItemStack before = source.copy();

        // reverse=true fills from the end of the range, so the hotbar is filled first.
        if (index < INVENTORY_START) {
            // Table slots to the inventory, hotbar first.
            if (!moveItemStackTo(source, INVENTORY_START, INVENTORY_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (isGear(source) && !slots.get(GEAR).hasItem()) {
            if (!moveItemStackTo(source, GEAR, GEAR + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (source.is(UpdraftItems.RIPSTOP_CANVAS)) {
            if (!moveItemStackTo(source, MATERIAL, MATERIAL + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (dyeOf(source) != null) {
            // Dyes fill the primary slot first, then the secondary.
            if (!moveItemStackTo(source, PRIMARY_DYE, SECONDARY_DYE + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (index < HOTBAR_START) {
            // Otherwise: main inventory -> hotbar, hotbar -> main.
            if (!moveItemStackTo(source, HOTBAR_START, INVENTORY_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(source, INVENTORY_START, HOTBAR_START, false)) {
            return ItemStack.EMPTY;
        }

        if (source.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning EMPTY when nothing moved ends the repeated shift-click transfer.
        if (source.getCount() == before.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, source);
        return before;
    }
}
