// Stand-in for Minecraft's Items: only the vanilla items Updraft names (and six dyes), each registered.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = item("air");
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE, durable(240)));
    public static final Item LEATHER_BOOTS = register("leather_boots", new ArmorItem(ArmorItem.Type.BOOTS, durable(65)));
    public static final Item ELYTRA = register("elytra", new ElytraItem(durable(432)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(durable(64)));
    /**
     * Water bucket, wind charge and lead are plain Items here, so using them does nothing, unlike
     * vanilla's bucket, wind charge and lead items.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item WIND_CHARGE = item("wind_charge");
    public static final Item LEAD = item("lead");
    public static final Item STRING = item("string");
    public static final Item LEATHER = item("leather");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item IRON_NUGGET = item("iron_nugget");
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane");
    public static final Item PAPER = item("paper");
    public static final Item BAMBOO = item("bamboo");
    public static final Item BREEZE_ROD = item("breeze_rod");
    public static final Item REDSTONE = item("redstone");
    public static final Item AMETHYST_SHARD = item("amethyst_shard");
    public static final Item BOOK = item("book");
    public static final Item FEATHER = item("feather");
    /**
     * Piston, furnace, note block, glass pane, wool, carpet, leaves, planks and the kelp block are
     * plain Items here, not BlockItems. Placing them does nothing, and Item.byBlock gives AIR for
     * their blocks.
     */
    public static final Item PISTON = item("piston");
    public static final Item FURNACE = item("furnace");
    public static final Item NOTE_BLOCK = item("note_block");
    public static final Item GLASS_PANE = item("glass_pane");
    public static final Item RED_WOOL = item("red_wool");
    public static final Item WHITE_WOOL = item("white_wool");
    public static final Item WHITE_CARPET = item("white_carpet");
    public static final Item RED_CARPET = item("red_carpet");
    public static final Item YELLOW_CARPET = item("yellow_carpet");
    public static final Item OAK_LEAVES = item("oak_leaves");
    public static final Item OAK_PLANKS = item("oak_planks");
    public static final Item COAL = item("coal");
    public static final Item CHARCOAL = item("charcoal");
    public static final Item DRIED_KELP_BLOCK = item("dried_kelp_block");
    public static final Item BLAZE_POWDER = item("blaze_powder");
    public static final Item WHITE_DYE = dye(DyeColor.WHITE);
    public static final Item YELLOW_DYE = dye(DyeColor.YELLOW);
    public static final Item BLUE_DYE = dye(DyeColor.BLUE);
    public static final Item GREEN_DYE = dye(DyeColor.GREEN);
    public static final Item RED_DYE = dye(DyeColor.RED);
    public static final Item BLACK_DYE = dye(DyeColor.BLACK);

    private static Item.Properties durable(int max) { return new Item.Properties().durability(max); }
    private static Item item(String name) { return register(name, new Item(new Item.Properties())); }
    private static Item dye(DyeColor color) { return register(color.getName() + "_dye", new DyeItem(color, new Item.Properties())); }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
