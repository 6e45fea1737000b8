/*
 * Runs the hot-air balloon entity through a live test game. The tests place a kit on the ground or
 * against a wall, refuel it with coal, board it, tether it with a lead, break it, pack it back
 * into a kit, and fly it by its burner. Each test adds its own server player and places the
 * balloon through the place helpers, which use the kit item the way a player would and then look
 * up the one balloon near the clicked block. Tests start with one tick, and most tick twice more
 * after placing before they interact. Each test uses its own x column (100, 104, 108, 112, 116,
 * 124, 128), so a balloon left by one test never falls inside another test's search box.
 */
package com.yourname.updraft.entity;

import static com.yourname.updraft.TestGame.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.updraft.TestGame;
import com.yourname.updraft.client.input.UpdraftKeys;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.CanopyPattern;
import com.yourname.updraft.gear.HotAirBalloonItem;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.physics.LandingGrade;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Jobs J38-J44 and J10 (placed balloon, burner refill): the hot-air balloon from kit back to kit. */
class BalloonJobsTest {

    /**
     * Builds a new value on each call; the tests compare it with assertEquals against the colours
     * the balloon and the kit carry.
     */
    private static CanopyColors dyed() {
        return new CanopyColors(0x112233, 0x445566, CanopyPattern.SPLIT);
    }

    /** Uses a dyed, named kit on the ground at x, 2 blocks south of where its player stands. */
    private static HotAirBalloon place(ServerPlayer player, int x) {
        // With feet at z 100.5, the clicked block at z 102 lies two blocks south, and yaw 0 faces
        // +z toward it; ground y 64 puts the balloon at (x + 0.5, 65, 102.5), as the first test
        // checks.
        player.moveTo(x + 0.5, 65, 100.5, 0F, 0F);
        return place(player, x, 64);
    }

    /**
     * Puts a dyed kit named "Skylark" in the main hand and calls useOn with a hit on the top
     * centre of (x, groundY, 102). It then requires exactly one HotAirBalloon in that block's box
     * grown by 2 and returns it. The name and colours let the packing and breaking tests check
     * that the kit survives the round trip.
     */
    private static HotAirBalloon place(ServerPlayer player, int x, int groundY) {
        ItemStack kit = new ItemStack(UpdraftItems.HOT_AIR_BALLOON);
        kit.set(UpdraftComponents.COLORS, dyed());
        kit.set(DataComponents.CUSTOM_NAME, Component.literal("Skylark"));
        player.setItemInHand(InteractionHand.MAIN_HAND, kit);
        BlockPos ground = new BlockPos(x, groundY, 102);
        kit.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(x + 0.5, groundY + 1, 102.5), Direction.UP, ground, false)));
        // For x 100 the block box spans 100 to 101 and grows to 98 to 103 on each axis, wide
        // enough to find the balloon standing on top of the clicked block.
        List<HotAirBalloon> placed = player.level().getEntitiesOfClass(HotAirBalloon.class, new AABB(ground).inflate(2));
        assertEquals(1, placed.size());
        return placed.get(0);
    }

    @Test
    void kitPlacesABalloonThatTakesFuelAndRidersAndPacksBack() {
        TestGame.ticks(1);
        ServerPlayer player = TestGame.SERVER.addPlayer("Aeronaut");
        HotAirBalloon balloon = place(player, 100);
        assertTrue(player.getMainHandItem().isEmpty(), "the kit is used up");
        assertEquals(dyed(), balloon.colors());
        assertEquals(new Vec3(100.5, 65, 102.5), balloon.position());
        TestGame.ticks(2);

        // Two coal go in, so the single-item take below leaves a count of 1 and the tank holds
        // exactly one item's worth of burner ticks.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COAL, 2));
        balloon.interact(player, InteractionHand.MAIN_HAND);
        assertEquals(balloon.definition().burnerTicks(1600), balloon.fuel());
        assertEquals(1, player.getMainHandItem().getCount());
        // String is not fuel, so the same interact call boards the player instead.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STRING));
        balloon.interact(player, InteractionHand.MAIN_HAND);
        assertSame(balloon, player.getVehicle(), "anything but fuel boards");
        player.stopRiding();

        // A sneaking player with an empty hand packs the balloon; the kit goes into the inventory,
        // not the hand, so it is searched for in the main item list.
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        balloon.interact(player, InteractionHand.MAIN_HAND);
        assertTrue(balloon.isRemoved(), "sneak-use packs it up");
        ItemStack kit = player.getInventory().items.stream()
                .filter(stack -> stack.is(UpdraftItems.HOT_AIR_BALLOON)).findFirst().orElseThrow();
        // The fuel left in the tank, the colours and the custom name all move onto the kit.
        assertEquals(balloon.definition().burnerTicks(1600), HotAirBalloonItem.fuel(kit));
        assertEquals(dyed(), kit.get(UpdraftComponents.COLORS));
        assertEquals("Skylark", kit.getHoverName().getString());
    }

    @Test
    void kitUsedOnTheSideOfABlockPlacesTheBalloonClearOfIt() {
        TestGame.ticks(1);
        ServerPlayer player = TestGame.SERVER.addPlayer("Builder");
        // Feet at y 65 and z 100.5; the stone below sits at z 103, and the click lands on its
        // north face, the face turned toward the player.
        player.moveTo(124.5, 65, 100.5, 0F, 0F);
        BlockPos wall = new BlockPos(124, 65, 103);
        player.serverLevel().setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(UpdraftItems.HOT_AIR_BALLOON));
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(124.5, 65.5, 103), Direction.NORTH, wall, false)));
        assertTrue(player.getMainHandItem().isEmpty(), "the kit is used up");
        List<HotAirBalloon> placed = player.level().getEntitiesOfClass(HotAirBalloon.class, new AABB(wall).inflate(2));
        // The assertion only finds one balloon within 2 blocks of the wall; it does not check the
        // balloon's exact position.
        assertEquals(1, placed.size(), "J38: the balloon stands in front of the clicked face");
        // Discarded so the balloon does not linger in the shared world.
        placed.get(0).discard();
    }

    @Test
    void aFullBasketDroppedFromAPillarLandsHard() {
        TestGame.ticks(1);
        ServerPlayer[] riders = new ServerPlayer[5];
        for (int i = 0; i < riders.length; i++) riders[i] = TestGame.SERVER.addPlayer("Rider" + i);
        // A twenty-block stone pillar from y 65 to 84 at (112, 102); placing on its top block (y
        // 84) puts the balloon at y 85.
        for (int y = 65; y < 85; y++) riders[0].serverLevel().setBlock(new BlockPos(112, y, 102), Blocks.STONE.defaultBlockState(), 3);
        riders[0].moveTo(112.5, 85, 100.5, 0F, 0F);
        HotAirBalloon balloon = place(riders[0], 112, 84);
        TestGame.ticks(2);
        // All five players interact with empty hands; only four board, and the fifth is left
        // without a vehicle.
        for (ServerPlayer rider : riders) balloon.interact(rider, InteractionHand.MAIN_HAND);
        assertEquals(4, balloon.getPassengers().size(), "J39: four fit in the basket");
        assertEquals(null, riders[4].getVehicle());
        // Removing the pillar leaves the unfuelled, loaded balloon in the air; it then has up to
        // 400 ticks to get below y 66 and onto the ground.
        for (int y = 65; y < 85; y++) riders[0].serverLevel().setBlock(new BlockPos(112, y, 102), Blocks.AIR.defaultBlockState(), 3);
        until(() -> balloon.getY() < 66 && balloon.onGround(), 400, "the cold, loaded balloon sinks to the ground");
        // Every rider starts at 20 health, so any landing damage shows as less than 20.
        for (int i = 0; i < 4; i++) assertTrue(riders[i].getHealth() < 20F, "J41: a hard touchdown hurts rider " + i);
        for (ServerPlayer rider : riders) rider.stopRiding();
        riders[4].moveTo(112.5, 65, 106.5, 0F, 0F); // off the spawn point
    }

    @Test
    void leadTethersItUntilTheHolderWalksTooFar() {
        TestGame.ticks(1);
        ServerPlayer player = TestGame.SERVER.addPlayer("Tetherer");
        HotAirBalloon balloon = place(player, 116);
        TestGame.ticks(2);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        balloon.interact(player, InteractionHand.MAIN_HAND);
        assertSame(player, balloon.getLeashHolder());
        // The holder moves to z 118.5, 16 blocks from the balloon at z 102.5; after 20 ticks the
        // balloon must have moved more than a block toward them.
        player.moveTo(116.5, 65, 118.5, 0F, 0F);
        TestGame.ticks(20);
        assertTrue(balloon.getZ() > 103.5, "pulled toward the holder: z " + balloon.getZ());
        // z 150.5 is 48 blocks from the balloon, beyond the 25-block limit; two ticks later the
        // leash is gone and exactly one lead lies near the balloon.
        player.moveTo(116.5, 65, 150.5, 0F, 0F);
        TestGame.ticks(2);
        assertEquals(null, balloon.getLeashHolder(), "the leash snaps past 25 blocks");
        assertEquals(1, player.level().getEntitiesOfClass(ItemEntity.class, balloon.getBoundingBox().inflate(3),
                drop -> drop.getItem().is(Items.LEAD)).size());
    }

    @Test
    void blowsBreakItIntoItsKit() {
        TestGame.ticks(1);
        ServerPlayer player = TestGame.SERVER.addPlayer("Vandal");
        HotAirBalloon balloon = place(player, 104);
        TestGame.ticks(2);
        // At most five blows, stopping as soon as the balloon is removed, so the test never
        // attacks a removed entity.
        for (int i = 0; i < 5 && !balloon.isRemoved(); i++) player.attack(balloon);
        assertTrue(balloon.isRemoved());
        List<ItemEntity> drops = player.level().getEntitiesOfClass(ItemEntity.class, balloon.getBoundingBox().inflate(2));
        assertEquals(1, drops.size());
        assertEquals(dyed(), drops.get(0).getItem().get(UpdraftComponents.COLORS));
    }

    @Test
    void creativePilotBurnsWithoutTakingFuel() {
        TestGame.ticks(1);
        ServerPlayer pilot = TestGame.SERVER.addPlayer("Showman");
        HotAirBalloon balloon = place(pilot, 128);
        TestGame.ticks(2);
        // instabuild is the creative building ability that the burner checks before it takes coal.
        pilot.getAbilities().instabuild = true;
        // Slot 9 is the first main inventory slot after the hotbar, so the hand stays empty and
        // the interact boards rather than refuels.
        pilot.getInventory().setItem(9, new ItemStack(Items.COAL, 3));
        balloon.interact(pilot, InteractionHand.MAIN_HAND);
        // Jump input on and sneak off, held for five ticks, fires the burner.
        pilot.setPlayerInput(0F, 0F, true, false);
        TestGame.ticks(5);
        assertTrue(balloon.burnerOn(), "J40: the burner roars");
        assertEquals(3, pilot.getInventory().countItem(Items.COAL), "a creative pilot's coal stays in the inventory");
        pilot.stopRiding();
        balloon.discard();
    }

    @Test
    void burnerLiftsThePilotWhoJumpsOutUnderACanopy() {
        TestGame.ticks(1);
        ServerPlayer pilot = TestGame.PLAYER;
        pilot.stopRiding();
        HotAirBalloon balloon = place(pilot, 108);
        // The client copy faces +z (yaw 0) and is pitched 30 degrees down, toward the basket 2
        // blocks south; startUseItem below boards it through that view.
        TestGame.CLIENT.player.moveTo(pilot.getX(), pilot.getY(), pilot.getZ(), 0F, 30F);
        pilot.getInventory().setItem(9, new ItemStack(Items.COAL)); // carried, not held
        // The sport rig on the chest is what lets the pilot deploy a canopy after climbing out.
        pilot.setItemSlot(EquipmentSlot.CHEST, new ItemStack(UpdraftItems.SPORT_RIG));
        FlightSession s = FlightHolder.of(TestGame.CLIENT.player);
        // lastGrade is saved so the finally block can restore it.
        LandingGrade lastGrade = s.lastGrade;
        try {
            TestGame.ticks(2);
            TestGame.CLIENT.startUseItem();
            TestGame.ticks(1);
            assertSame(balloon, pilot.getVehicle(), "the client's use boards the basket");
            // Holding jump while seated runs the burner; within 20 ticks the client's copy of the
            // balloon must report it on, and the carried coal must have gone into the empty tank.
            TestGame.CLIENT.options.keyJump.setDown(true);
            TestGame.ticks(20);
            assertTrue(((HotAirBalloon) TestGame.CLIENT.level.getEntity(balloon.getId())).burnerOn(), "J40: the burner roars");
            assertEquals(0, pilot.getInventory().countItem(Items.COAL), "J10: an empty tank takes the pilot's coal");
            // Climbing is slow, so up to 3000 ticks are allowed for 50 blocks above the ground.
            until(() -> balloon.heightAboveGround() >= 50, 3000, "the balloon climbs 50 blocks");
            TestGame.ticks(20);
            assertTrue(TestGame.earned(pilot, "balloon_pilot"));

            // J44: climbing out high up and flying a canopy down is a balloon jump.
            TestGame.CLIENT.options.keyJump.setDown(false);
            // Two ticks of sneak dismount the pilot on both sides; releasing jump just before this
            // turns the burner off.
            TestGame.CLIENT.options.keyShift.setDown(true);
            TestGame.ticks(2);
            TestGame.CLIENT.options.keyShift.setDown(false);
            assertTrue(pilot.getVehicle() == null && TestGame.CLIENT.player.getVehicle() == null, "sneak climbs out");
            assertFalse(((HotAirBalloon) TestGame.CLIENT.level.getEntity(balloon.getId())).burnerOn(), "J40: off with the jump key");
            assertFalse(balloon.getBoundingBox().intersects(TestGame.CLIENT.player.getBoundingBox()), "J39: out over the rim");
            // Freefall must begin within 60 ticks. Deploy is pressed for a single tick, and then
            // up to 1500 ticks are allowed for the canopy flight to end on the ground.
            until(() -> s.mode == FlightMode.FREEFALL, 60, "freefall");
            UpdraftKeys.DEPLOY.setDown(true);
            TestGame.ticks(1);
            UpdraftKeys.DEPLOY.setDown(false);
            until(() -> !s.mode.active(), 1500, "lands under the canopy");
            TestGame.ticks(2);
            assertTrue(TestGame.earned(pilot, "balloon_jump"));
        } finally {
            s.lastGrade = lastGrade; // as found: other tests wait for their own landing's grade
            // Releases keys, dismounts, empties the inventory, removes the balloon and returns
            // both sides of the shared pilot to spawn, then ticks twice, so later tests start from
            // the same state even if this one fails.
            TestGame.CLIENT.options.keyJump.setDown(false);
            pilot.stopRiding();
            pilot.getInventory().clearContent();
            balloon.discard();
            pilot.moveTo(0.5, 65, 0.5, 0F, 0F);
            TestGame.CLIENT.player.moveTo(0.5, 65, 0.5, 0F, 0F);
            TestGame.ticks(2);
        }
    }
}
