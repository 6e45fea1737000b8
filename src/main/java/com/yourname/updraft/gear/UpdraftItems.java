/*
 * Creates and registers the mod's items while the class initializes. Each item goes through one
 * helper that builds it, adds it to the game's item registry and appends it to an ordered list
 * that the creative tab reads later. A property helper for each gear family sets durability, gear
 * profile, rig state, colors and attributes. It also leaves its colors in a shared slot, which the
 * next register call moves into a per-item map of defaults. Static initializers run top to bottom,
 * so the field order here is both the registration order and the tab order; init must be called to
 * register the tab itself.
 */
package com.yourname.updraft.gear;

import com.yourname.updraft.Updraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Item and creative-tab registration.
 */
public final class UpdraftItems {

    /** Every registered item, in registration order, for the creative tab. */
    private static final List<Item> TAB_ORDER = new ArrayList<>();

    /** Default colors, keyed by item. */
    private static final Map<Item, CanopyColors> DEFAULT_COLORS = new HashMap<>();

    // The property helpers run before register() knows which item they belong to,
    // so their colors are handed over through this slot.
    private static CanopyColors pendingColors;

    private UpdraftItems() {}

    /**
     * TAB_ORDER, DEFAULT_COLORS and pendingColors must stay declared above the first register
     * call, because static initializers run in textual order and TAB_ORDER would still be null
     * here otherwise. Plain Item.Properties never touches pendingColors, so crafting materials
     * like this get no default colors.
     */
    public static final Item RIPSTOP_CANVAS = register("ripstop_canvas", Item::new, new Item.Properties());
    public static final Item SUSPENSION_LINE = register("suspension_line", Item::new, new Item.Properties());

    // ----- gear -----
    //
    // Each piece carries a gear profile, a durability and default colors.

    public static final Item ROUND_PARACHUTE = register("round_parachute", RigItem::new,
            rig(220, GearProfile.of(Wings.ROUND_CANOPY), RigState.ROUND_TRAINING,
                    new CanopyColors(0xF2EFE6, 0xE8742A, CanopyPattern.STRIPES)));

    /**
     * rarity is chained onto the Properties that rig already returned, after pendingColors was
     * set, so it does not disturb the color handoff. GearProfile.of receives two wing ids here,
     * the main canopy and the reserve.
     */
    public static final Item SPORT_RIG = register("sport_rig", RigItem::new,
            rig(420, GearProfile.of(Wings.SPORT_CANOPY, Wings.RESERVE_CANOPY), RigState.MAIN_AND_RESERVE,
                    new CanopyColors(0x2F6FD6, 0xF5C518, CanopyPattern.CENTER)).rarity(Rarity.UNCOMMON));

    public static final Item BASE_RIG = register("base_rig", RigItem::new,
            rig(320, GearProfile.of(Wings.BASE_CANOPY), RigState.MAIN_ONLY,
                    new CanopyColors(0x2B2B2E, 0xC8102E, CanopyPattern.TIPS)).rarity(Rarity.RARE));

    public static final Item SWOOP_RIG = register("swoop_rig", RigItem::new,
            rig(360, GearProfile.of(Wings.SWOOP_CANOPY, Wings.RESERVE_CANOPY), RigState.MAIN_AND_RESERVE,
                    new CanopyColors(0xE53935, 0xF7F7F7, CanopyPattern.CHECKER)).rarity(Rarity.RARE));

    /**
     * The lambda fixes the GearType, and register passes it the finished properties, so the item
     * is built only after suit has run and set pendingColors.
     */
    public static final Item TRACKING_SUIT = register("tracking_suit", p -> new GearItem(GearType.WINGSUIT, p),
            suit(300, GearProfile.of(Wings.TRACKING_SUIT), new CanopyColors(0x3A6EA5, 0xE6E6E6, CanopyPattern.TIPS)));

    public static final Item PRO_SUIT = register("pro_suit", p -> new GearItem(GearType.WINGSUIT, p),
            suit(520, GearProfile.of(Wings.PRO_SUIT), new CanopyColors(0x6A1B9A, 0x00E5FF, CanopyPattern.TIPS))
                    .rarity(Rarity.UNCOMMON));

    /**
     * glider also attaches the main-hand movement-speed penalty, which every hang glider shares.
     */
    public static final Item BAMBOO_HANG_GLIDER = register("bamboo_hang_glider", p -> new GearItem(GearType.HANG_GLIDER, p),
            glider(140, GearProfile.of(Wings.BAMBOO_GLIDER), new CanopyColors(0xEADFB8, 0xB5893B, CanopyPattern.SOLID)));

    public static final Item CANVAS_HANG_GLIDER = register("canvas_hang_glider", p -> new GearItem(GearType.HANG_GLIDER, p),
            glider(380, GearProfile.of(Wings.CANVAS_GLIDER), new CanopyColors(0xF4F4F0, 0x1E88E5, CanopyPattern.STRIPES))
                    .rarity(Rarity.UNCOMMON));

    public static final Item BREEZE_HANG_GLIDER = register("breeze_hang_glider", p -> new GearItem(GearType.HANG_GLIDER, p),
            glider(640, GearProfile.of(Wings.BREEZE_GLIDER), new CanopyColors(0x8FE3F0, 0xF4F4F0, CanopyPattern.TIPS))
                    .rarity(Rarity.RARE));

    public static final Item PARAGLIDER = register("paraglider", p -> new GearItem(GearType.PARAGLIDER, p),
            pack(400, GearProfile.of(Wings.PARAGLIDER), new CanopyColors(0xF5C518, 0x2F6FD6, CanopyPattern.TIPS))
                    .rarity(Rarity.UNCOMMON));

    /**
     * stacksTo(1) without any helper, so the stack is limited to one and defaultColors returns
     * null for this item.
     */
    public static final Item MOTOR_UNIT = register("motor_unit", Item::new, new Item.Properties().stacksTo(1));

    /**
     * The FUEL component defaults to 0, so freshly created paramotor stacks start empty.
     */
    public static final Item PARAMOTOR = register("paramotor", ParamotorItem::new,
            pack(480, GearProfile.of(Wings.PARAMOTOR), new CanopyColors(0xE53935, 0xF4F4F0, CanopyPattern.STRIPES))
                    .component(UpdraftComponents.FUEL, 0).rarity(Rarity.RARE));

    // ----- balloons -----

    /** Default colors shared by the envelope and the complete balloon. */
    public static final CanopyColors BALLOON_COLORS = new CanopyColors(0xE53935, 0xF5C518, CanopyPattern.STRIPES);

    /**
     * BALLOON_COLORS must be declared above this line, because it is an object rather than a
     * compile-time constant and would still be null here if it came later. balloon gives no
     * durability or gear profile.
     */
    public static final Item BALLOON_ENVELOPE = register("balloon_envelope", p -> new GearItem(GearType.BALLOON, p),
            balloon(UpdraftItems.BALLOON_COLORS));

    public static final Item BALLOON_BASKET = register("balloon_basket", Item::new, new Item.Properties().stacksTo(1));

    public static final Item BALLOON_BURNER = register("balloon_burner", Item::new, new Item.Properties().stacksTo(1));

    /**
     * The envelope and the complete balloon both map to the same CanopyColors instance in
     * DEFAULT_COLORS. The FUEL component starts at 0, as it does for the paramotor.
     */
    public static final Item HOT_AIR_BALLOON = register("hot_air_balloon", HotAirBalloonItem::new,
            balloon(UpdraftItems.BALLOON_COLORS)
                    .component(UpdraftComponents.FUEL, 0).rarity(Rarity.UNCOMMON));

    // ----- instruments -----

    public static final Item ALTIMETER = register("altimeter", p -> new GearItem(GearType.ALTIMETER, p),
            new Item.Properties().stacksTo(1));
    public static final Item VARIOMETER = register("variometer", p -> new GearItem(GearType.VARIOMETER, p),
            new Item.Properties().stacksTo(1));

    public static final Item JUMP_LOGBOOK = register("jump_logbook", Item::new, new Item.Properties().stacksTo(1));

    /**
     * No stacksTo call is made, so this keeps the default stack size, unlike the single-stack
     * instruments above.
     */
    public static final Item HARNESS_KIT = register("harness_kit", Item::new,
            new Item.Properties().rarity(Rarity.UNCOMMON));

    // ----- tab -----

    public static final ResourceKey<CreativeModeTab> TAB_KEY = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB, Updraft.id("updraft"));

    /**
     * Must run after the class has initialized, which the reference to SPORT_RIG and the read of
     * TAB_ORDER already force.
     */
    public static void init() {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, TAB_KEY,
                CreativeModeTab.builder()
                        .icon(() -> new ItemStack(SPORT_RIG))
                        .title(Component.translatable("itemGroup.updraft"))
                        .displayItems((params, out) -> {
                            // This runs when the tab's contents are built, not during init, so
                            // items appended through addToTab after init still appear, in list
                            // order.
                            for (Item item : TAB_ORDER) {
                                out.accept(item);
                            }
                        })
                        .build());
    }

    /** Gear that takes wear. */
    public static List<Item> durableGear() {
        // A fixed list of the 11 items built by rig, suit, glider or pack, the helpers that set a
        // durability. The balloon envelope is left out because balloon sets none. List.of makes
        // the result immutable.
        return List.of(ROUND_PARACHUTE, SPORT_RIG, BASE_RIG, SWOOP_RIG, TRACKING_SUIT, PRO_SUIT,
                BAMBOO_HANG_GLIDER, CANVAS_HANG_GLIDER, BREEZE_HANG_GLIDER, PARAGLIDER, PARAMOTOR);
    }

    /** All items in tab order, read-only. */
    public static List<Item> all() {
        // A read-only view, not a copy, so later register or addToTab calls show through in lists
        // obtained earlier.
        return Collections.unmodifiableList(TAB_ORDER);
    }

    /** An item's default colors, or null if it has none. */
    public static CanopyColors defaultColors(Item item) {
        // Returns null for items registered with plain properties, such as the canvas or the motor
        // unit, because only the property helpers set pendingColors.
        return DEFAULT_COLORS.get(item);
    }

    /** Appends an item to the ordered tab. */
    public static void addToTab(Item item) {
        // register already appends every item, so passing an item that went through register adds
        // it a second time and makes it appear twice in the tab.
        TAB_ORDER.add(item);
    }

    // ----- profile shorthand -----

    private static Item.Properties rig(int durability, GearProfile profile, RigState state, CanopyColors colors) {
        // Java evaluates register's arguments before its body runs, so this assignment always
        // happens just before the matching register call consumes and clears it.
        pendingColors = colors;
        return new Item.Properties().durability(durability)
                .component(UpdraftComponents.GEAR, profile)
                .component(UpdraftComponents.RIG, state)
                .component(UpdraftComponents.COLORS, colors);
    }

    /**
     * Builds the same components as pack; the two differ only in name at the call sites.
     */
    private static Item.Properties suit(int durability, GearProfile profile, CanopyColors colors) {
        pendingColors = colors;
        return new Item.Properties().durability(durability)
                .component(UpdraftComponents.GEAR, profile)
                .component(UpdraftComponents.COLORS, colors);
    }

    private static Item.Properties pack(int durability, GearProfile profile, CanopyColors colors) {
        pendingColors = colors;
        return new Item.Properties().durability(durability)
                .component(UpdraftComponents.GEAR, profile)
                .component(UpdraftComponents.COLORS, colors);
    }

    /**
     * The stack limit is one, and there is no durability or GearProfile, so balloon items take no
     * wear and carry only colors.
     */
    private static Item.Properties balloon(CanopyColors colors) {
        pendingColors = colors;
        return new Item.Properties().stacksTo(1)
                .component(UpdraftComponents.COLORS, colors);
    }

    /**
     * An ADD_MULTIPLIED_TOTAL modifier of -0.25 multiplies the final movement speed by 1 +
     * (-0.25). A carrier at 0.1 therefore moves at 0.075 while a glider is in the main hand.
     */
    private static Item.Properties glider(int durability, GearProfile profile, CanopyColors colors) {
        // Slows the carrier while the glider is held in the main hand.
        ItemAttributeModifiers slow = ItemAttributeModifiers.builder()
                .add(Attributes.MOVEMENT_SPEED,
                        new AttributeModifier(Updraft.id("hang_glider_carry"), -0.25,
                                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
                        EquipmentSlotGroup.MAINHAND)
                .build();
        // Colors are handed over only after the modifier is built, just before the properties are
        // returned to register.
        pendingColors = colors;
        return new Item.Properties().durability(durability)
                .attributes(slow)
                .component(UpdraftComponents.GEAR, profile)
                .component(UpdraftComponents.COLORS, colors);
    }

    /**
     * The factory receives props only here, so every helper has already run and set pendingColors
     * before the item exists.
     */
    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties props) {
        ResourceLocation id = Updraft.id(name);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        Item item = factory.apply(props);
        // Registering the same name twice would make the registry reject the second key, and the
        // class would then fail to initialize.
        Registry.register(BuiltInRegistries.ITEM, key, item);
        // Appending at registration time is what makes the field declaration order the tab order.
        TAB_ORDER.add(item);
        // pendingColors is cleared right after use, so a later plain registration cannot inherit
        // the previous item's colors.
        if (pendingColors != null) {
            DEFAULT_COLORS.put(item, pendingColors);
            pendingColors = null;
        }
        return item;
    }
}
