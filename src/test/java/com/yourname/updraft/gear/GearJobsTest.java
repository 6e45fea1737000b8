/*
 * Tests the mod's gear on the shared server without flying. It covers the recipes from the recipe
 * provider, round-tripped through the recipe codec, and the creative tab order. It also covers
 * equipping by use, field packing a rig over ticks, refuelling a balloon kit through the rigging
 * table menu, drying a wet rig, anvil repair items, and a data-pack wing replacing the bundled
 * one. Most tests tick once first and use an extra player from player() at their own x. The
 * walking test moves the main pilot instead and puts it back at x 0.5.
 */
package com.yourname.updraft.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.yourname.updraft.TestGame;
import com.yourname.updraft.Updraft;
import com.yourname.updraft.block.UpdraftBlocks;
import com.yourname.updraft.client.datagen.UpdraftRecipeProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DataPackRegistriesHooks;
import org.junit.jupiter.api.Test;

/** Jobs J1-J3, J6, J7, J9, J10 (balloon kit) and J69: crafting, wearing, repairing, packing, refuelling and data-pack gear. */
class GearJobsTest {

    /** A player of the test's own, standing at its own spot. */
    private static ServerPlayer player(String name, int x) {
        ServerPlayer player = TestGame.SERVER.addPlayer(name);
        // Callers pass x values -40, -44, -48 and -52, so each player stands 4 blocks from the
        // next at y 65, z -60.5.
        player.moveTo(x + 0.5, 65, -60.5, 0F, 0F);
        return player;
    }

    /** The recipes the mod's data run writes, by id, each read back through the game's recipe codec. */
    private static Map<ResourceLocation, Recipe<?>> recipes() {
        Map<ResourceLocation, Recipe<?>> out = new HashMap<>();
        // buildRecipes is called directly with an in-memory RecipeOutput, so each recipe lands in
        // out.
        new UpdraftRecipeProvider(new PackOutput(Path.of("unused")), CompletableFuture.completedFuture(
                TestGame.SERVER.registryAccess())).buildRecipes(new RecipeOutput() {
                    @Override
                    public Advancement.Builder advancement() {
                        // Each recipe gets a fresh advancement builder, which accept then ignores.
                        return Advancement.Builder.advancement();
                    }

                    @Override
                    public void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement,
                            ICondition... conditions) {
                        // Encoding to JSON and parsing back stores each recipe as the codec reads
                        // it, and getOrThrow fails the test on any codec error; a repeated id
                        // replaces the earlier entry.
                        out.put(id, Recipe.CODEC.parse(JsonOps.INSTANCE,
                                Recipe.CODEC.encodeStart(JsonOps.INSTANCE, recipe).getOrThrow()).getOrThrow());
                    }
                });
        return out;
    }

    private static ItemStack craft(Recipe<?> recipe, int width, Item... grid) {
        // The grid is read row by row, with width items per row and null as an empty slot: 9 items
        // at width 3 make a 3x3 grid, and 3 items make one row.
        CraftingInput input = CraftingInput.of(width, grid.length / width,
                Arrays.stream(grid).map(i -> i == null ? ItemStack.EMPTY : new ItemStack(i)).toList());
        // The cast assumes a crafting recipe; any other recipe type throws ClassCastException
        // here.
        CraftingRecipe crafting = (CraftingRecipe) recipe;
        assertTrue(crafting.matches(input, TestGame.SERVER.overworld()), "grid matches " + recipe);
        return crafting.assemble(input, TestGame.SERVER.registryAccess());
    }

    @Test
    void recipeFilesCraftTheModsGear() {
        TestGame.ticks(1);
        Map<ResourceLocation, Recipe<?>> recipes = recipes();
        // Expects 26 recipes, so adding or removing one in the provider changes this count.
        assertEquals(26, recipes.size());
        ItemStack canvas = craft(recipes.get(Updraft.id("ripstop_canvas")), 3, Items.WHITE_WOOL, Items.RED_WOOL, Items.STRING);
        assertEquals(2, canvas.getCount());
        Item c = UpdraftItems.RIPSTOP_CANVAS;
        Item l = UpdraftItems.SUSPENSION_LINE;
        // Round parachute layout: canvas across the top, lines at both sides with an empty centre,
        // and leather in the bottom middle between two lines.
        assertTrue(craft(recipes.get(Updraft.id("round_parachute")), 3, c, c, c, l, null, l, l, Items.LEATHER, l)
                .is(UpdraftItems.ROUND_PARACHUTE));
        // The balloon and harness upgrade recipes are checked by class and by the shared INSTANCE
        // rather than crafted.
        assertInstanceOf(BalloonRecipe.class, recipes.get(Updraft.id("hot_air_balloon")));
        assertSame(HarnessRecipe.INSTANCE, recipes.get(Updraft.id("harness_upgrade")));

        // J9: the motor unit turns a worn paraglider into an empty paramotor with the same wear.
        ItemStack wing = new ItemStack(UpdraftItems.PARAGLIDER);
        wing.setDamageValue(37);
        // The motor unit goes in the template slot, the worn wing in the base slot and an iron
        // ingot in the addition slot.
        SmithingRecipeInput smith = new SmithingRecipeInput(new ItemStack(UpdraftItems.MOTOR_UNIT), wing,
                new ItemStack(Items.IRON_INGOT));
        SmithingRecipe motor = (SmithingRecipe) recipes.get(Updraft.id("paramotor_smithing"));
        assertTrue(motor.matches(smith, TestGame.SERVER.overworld()));
        ItemStack paramotor = motor.assemble(smith, TestGame.SERVER.registryAccess());
        assertTrue(paramotor.is(UpdraftItems.PARAMOTOR));
        // Damage 37 on the wing carries over to the paramotor, which starts with 0 fuel.
        assertEquals(37, paramotor.getDamageValue());
        assertEquals(0, ParamotorItem.fuel(paramotor));
    }

    @Test
    void creativeTabListsTheItemsThenTheBlocks() {
        TestGame.ticks(1);
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(UpdraftItems.TAB_KEY);
        // Builds the tab with every feature flag enabled and without operator permissions.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.REGISTRY.allFlags(), false,
                TestGame.SERVER.registryAccess()));
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Expects 25 entries: ripstop canvas first, and the three block items at indices 22 to 24,
        // in this order.
        assertEquals(25, shown.size());
        assertEquals(UpdraftItems.RIPSTOP_CANVAS, shown.get(0));
        assertEquals(List.of(UpdraftBlocks.RIGGING_TABLE.asItem(), UpdraftBlocks.WIND_SOCK.asItem(),
                UpdraftBlocks.LANDING_TARGET.asItem()), shown.subList(22, 25));
    }

    @Test
    void gearIsWornOrCarried() {
        TestGame.ticks(1);
        ServerPlayer player = player("Wearer", -40);
        // Using each item from the main hand equips it, the rig to the chest and the suit to the
        // legs, leaving the hand empty.
        for (Item item : new Item[] {UpdraftItems.SPORT_RIG, UpdraftItems.TRACKING_SUIT}) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            item.use(player.level(), player, InteractionHand.MAIN_HAND);
        }
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).is(UpdraftItems.SPORT_RIG));
        assertTrue(player.getItemBySlot(EquipmentSlot.LEGS).is(UpdraftItems.TRACKING_SUIT));
        assertTrue(player.getMainHandItem().isEmpty());

        double walking = player.getAttributeValue(Attributes.MOVEMENT_SPEED);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(UpdraftItems.BAMBOO_HANG_GLIDER));
        // Holding the hang glider scales movement speed by 0.75, so a base of 0.1 becomes 0.075,
        // compared within 1e-9.
        assertEquals(walking * 0.75, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void standingStillFieldPacksTheMain() {
        TestGame.ticks(1);
        ServerPlayer player = player("Packer", -44);
        TestGame.ticks(2); // lands on its feet
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        // Both the main and the reserve start unpacked.
        rig.set(UpdraftComponents.RIG, RigState.MAIN_AND_RESERVE.withMain(PackState.UNPACKED, 0)
                .withReserve(PackState.UNPACKED, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, rig);
        rig.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        assertTrue(player.isUsingItem(), "use starts packing instead of equipping");
        // Eight seconds of 20 ticks plus one, 161 ticks, for the field pack to finish.
        TestGame.ticks(8 * 20 + 1);
        RigState packed = GearLookup.rigState(player.getMainHandItem());
        assertEquals(PackState.PACKED, packed.main());
        // A field pack gives a main quality from 55 to 75 and leaves the reserve unpacked.
        assertTrue(packed.mainQuality() >= 55 && packed.mainQuality() <= 75, "quality " + packed.mainQuality());
        assertEquals(PackState.UNPACKED, packed.reserve(), "the reserve needs the rigging table");
    }

    @Test
    void walkingStopsAFieldPack() {
        TestGame.ticks(1);
        ServerPlayer pilot = TestGame.PLAYER;
        // placePilot moves the main pilot, the one that has a client, so the client's keys reach
        // the server.
        TestGame.placePilot(-56.5, 65);
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        rig.set(UpdraftComponents.RIG, RigState.MAIN_AND_RESERVE.withMain(PackState.UNPACKED, 0));
        pilot.setItemInHand(InteractionHand.MAIN_HAND, rig);
        TestGame.ticks(1);
        TestGame.CLIENT.startUseItem();
        assertTrue(pilot.isUsingItem(), "the pilot's hold starts packing on the server");
        // Holding forward for 10 ticks must end the server-side use that the client's startUseItem
        // began.
        TestGame.CLIENT.options.keyUp.setDown(true);
        TestGame.ticks(10);
        TestGame.CLIENT.options.keyUp.setDown(false);
        assertFalse(pilot.isUsingItem(), "the server sees its client walk off");
        // Empties the hand and puts the pilot back at x 0.5 for the tests that follow.
        pilot.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestGame.placePilot(0.5, 65);
    }

    @Test
    void balloonKitTakesFuelFromTheCursor() {
        TestGame.ticks(1);
        ServerPlayer player = player("Fueler", -48);
        BlockPos table = new BlockPos(-48, 65, -58);
        // Flag 3 updates neighbours and sends the new block to clients.
        player.serverLevel().setBlock(table, UpdraftBlocks.RIGGING_TABLE.defaultBlockState(), 3);
        player.getInventory().setItem(0, new ItemStack(UpdraftItems.HOT_AIR_BALLOON));
        player.getInventory().setItem(1, new ItemStack(Items.COAL, 3));
        // Using the table opens its menu on the server for this player.
        player.level().getBlockState(table).useWithoutItem(player.level(), player,
                new BlockHitResult(Vec3.atCenterOf(table), Direction.UP, table, false));
        // The menu's player slots follow its four table slots: inventory, then the hotbar from 31.
        player.containerMenu.clicked(32, 0, ClickType.PICKUP, player);
        player.containerMenu.clicked(31, 1, ClickType.PICKUP, player);
        ItemStack kit = player.getInventory().getItem(0);
        // One coal, burn time 1600, gives burnerTicks(1600) of fuel and leaves 2 coal on the
        // cursor.
        assertEquals(Balloons.get(player.level()).burnerTicks(1600), HotAirBalloonItem.fuel(kit));
        assertEquals(2, player.containerMenu.getCarried().getCount());
        // Two more right clicks feed the other two coal; 3 × 6400 = 19200 ticks stays under the
        // tank's 24000.
        player.containerMenu.clicked(31, 1, ClickType.PICKUP, player);
        player.containerMenu.clicked(31, 1, ClickType.PICKUP, player);
        assertTrue(player.containerMenu.getCarried().isEmpty());
        assertEquals(3 * 6400, HotAirBalloonItem.fuel(kit), "three coal fit the 24000-tick tank");
        // Saving the kit writes its fuel through the component's codec.
        assertTrue(UpdraftComponents.FUEL.codec().encodeStart(JsonOps.INSTANCE, HotAirBalloonItem.fuel(kit))
                .isSuccess(), "the refuelled kit can be saved");
    }

    @Test
    void wetRigDriesInTheSunFasterOverACampfire() {
        TestGame.ticks(1);
        ServerPlayer player = player("Drier", -52);
        // Day time 6000 is noon, so the sun is up while the rig dries.
        player.serverLevel().setDayTime(6000);
        ItemStack rig = new ItemStack(UpdraftItems.SPORT_RIG);
        rig.set(UpdraftComponents.WET, 3600);
        player.setItemSlot(EquipmentSlot.CHEST, rig);
        TestGame.ticks(20);
        // Twenty ticks of sun take 40 off, 2 a tick.
        assertEquals(3600 - 40, rig.get(UpdraftComponents.WET), "a second of sunshine");
        // The campfire goes one block under the player's feet at (-51.5, 65, -60.5).
        player.serverLevel().setBlock(new BlockPos(-52, 64, -61), net.minecraft.world.level.block.Blocks.CAMPFIRE
                .defaultBlockState(), 3);
        TestGame.ticks(20);
        // With the fire under it, the next 20 ticks take 120, 6 a tick.
        assertEquals(3600 - 40 - 120, rig.get(UpdraftComponents.WET), "and one over the fire");
    }

    @Test
    void anvilRepairsWornGearWithRipstopCanvasOnly() {
        TestGame.ticks(1);
        ItemStack wing = new ItemStack(UpdraftItems.PARAGLIDER);
        wing.setDamageValue(120);
        // The anvil's check: a damageable left item whose item accepts the right one.
        assertTrue(wing.isDamageableItem() && wing.getItem().isValidRepairItem(wing, new ItemStack(UpdraftItems.RIPSTOP_CANVAS)));
        // Leather is not accepted as a repair item.
        assertFalse(wing.getItem().isValidRepairItem(wing, new ItemStack(Items.LEATHER)));
    }

    @Test
    void dataPackWingWinsOverTheBundledOne() throws Exception {
        TestGame.ticks(1);
        WingDefinition bundled = Wings.get(TestGame.SERVER.overworld(), Wings.SPORT_CANOPY);
        // The bundled sport canopy is encoded to JSON, and its visual span is widened by 2 before
        // the file is written.
        JsonObject json = WingDefinition.CODEC.encodeStart(JsonOps.INSTANCE, bundled).getOrThrow().getAsJsonObject();
        json.getAsJsonObject("visual").addProperty("span", bundled.visual().span() + 2);
        Path file = Files.createTempFile("sport_canopy", ".json");
        Files.writeString(file, json.toString());
        // A world of its own with the pack, so the shared server keeps the bundled wing.
        RegistryAccess packed = RegistryDataLoader.load(DataPackRegistriesHooks.getDataPackRegistries(), RegistryAccess.EMPTY,
                List.of(new ClasspathResources.Found("updraft/updraft/updraft_wing/sport_canopy.json", file.toUri().toURL())));
        // The anonymous ServerLevel, built with a null server, overrides only registryAccess to
        // return the loaded registries, so Wings.get sees the pack's wider wing.
        ServerLevel level = new ServerLevel(null, Level.OVERWORLD, 0L) {
            @Override
            public RegistryAccess registryAccess() {
                return packed;
            }
        };
        assertEquals(bundled.visual().span() + 2, Wings.get(level, Wings.SPORT_CANOPY).visual().span());
        Files.delete(file);
    }
}
