package com.yourname.updraft.gear;

import com.yourname.updraft.entity.HotAirBalloon;
import com.yourname.updraft.entity.UpdraftEntities;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/**
 * The hot-air balloon kit. Right-click a surface to place a balloon; right-click the kit with a
 * fuel item on the cursor to fill its burner.
 */
public class HotAirBalloonItem extends GearItem {

    public HotAirBalloonItem(Item.Properties properties) {
        super(GearType.BALLOON, properties);
    }

    /** The burner's fuel, in ticks. */
    public static int fuel(ItemStack stack) {
        // A kit without a FUEL component reads as empty.
        return stack.getOrDefault(UpdraftComponents.FUEL, 0);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        // A click on a top face places the balloon at the exact hit point. Any other face places
        // it next to that face, with the basket just clear of the clicked block.
        Direction face = context.getClickedFace();
        EntityDimensions basket = UpdraftEntities.HOT_AIR_BALLOON.getDimensions();
        double clear = face == Direction.DOWN ? basket.height() : 0.5 + basket.width() / 2.0F;
        Vec3 at = face == Direction.UP
                ? context.getClickLocation()
                : Vec3.atBottomCenterOf(context.getClickedPos())
                        .add(face.getStepX() * clear, face.getStepY() * clear, face.getStepZ() * clear);

        HotAirBalloon balloon = UpdraftEntities.HOT_AIR_BALLOON.create(level);
        // No entity means nothing is placed and nothing is consumed.
        if (balloon == null) return InteractionResult.FAIL;
        balloon.moveTo(at.x, at.y, at.z, player == null ? 0.0F : player.getYRot(), 0.0F);
        // The collision check also runs on the client, so a blocked spot fails there too instead
        // of showing a false success.
        if (!level.noCollision(balloon, balloon.getBoundingBox())) return InteractionResult.FAIL;

        // The entity is spawned and the kit consumed only on the server. The client still returns
        // SUCCESS for the hand swing.
        if (level instanceof ServerLevel serverLevel) {
            // Balloon state is read from the kit first, then the stack's generic entity config is
            // applied on top.
            balloon.fromItemStack(stack);
            EntityType.createDefaultStackConfig(serverLevel, stack, player)
                    .accept(balloon);
            serverLevel.addFreshEntity(balloon);
            level.gameEvent(player, GameEvent.ENTITY_PLACE, at);
            // consume() leaves the stack alone for players with infinite materials.
            stack.consume(1, player);
        }
        if (player != null) player.awardStat(Stats.ITEM_USED.get(this));
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack self, ItemStack other, Slot slot,
                                            ClickAction action, Player player, SlotAccess carried) {
        // Bundle-style: right-click the kit with a fuel item held on the cursor.
        BalloonDefinition def = Balloons.get(player.level());
        int value = def.burnerTicks(ParamotorItem.fuelValue(other));
        int capacity = def.fuelCapacity();
        // Only a right-click with a fuel item into a modifiable slot of a non-full burner is
        // handled. Anything else returns false so the normal slot behaviour runs.
        if (action != ClickAction.SECONDARY || value == 0 || !slot.allowModification(player)
                || fuel(self) >= capacity) {
            return false;
        }
        // Fuel is capped at capacity and any surplus is lost. For example, with capacity 12,000,
        // fuel 11,000 and an item worth 1,600, fuel becomes 12,000 and 600 is wasted.
        self.set(UpdraftComponents.FUEL, Math.min(capacity, fuel(self) + value));
        // Exactly one item is taken per click, whatever the cursor stack size.
        other.shrink(1);
        player.playSound(SoundEvents.BUNDLE_INSERT, 0.8F, 0.8F);
        return true;
    }
}
