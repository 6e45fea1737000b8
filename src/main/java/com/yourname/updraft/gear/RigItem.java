/*
 * Turns a wearable canopy rig into an item that can be held in use to pack its main canopy in the
 * field. canFieldPack gates each step: use starts holding only when it passes, the use duration
 * and animation follow it, and finishUsingItem checks it again on the server before storing a
 * PACKED state with a random quality. While the item is held, onUseTick cancels the use if the
 * holder leaves the ground or moves, and plays a cloth sound at intervals.
 */
package com.yourname.updraft.gear;

import com.yourname.updraft.advancement.UpdraftCriteria;
import com.yourname.updraft.config.CommonConfig;
import com.yourname.updraft.flight.FlightHolder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A wearable canopy rig. An unpacked rig can be FIELD-PACKED when enabled in the config: use it
 * while standing still on the ground for the configured time, and the main canopy is packed at a
 * quality of 55–75.
 */
public class RigItem extends GearItem {

    public static final int FIELD_PACK_QUALITY_MIN = 55;
    public static final int FIELD_PACK_QUALITY_MAX = 75;

    public RigItem(Item.Properties properties) {
        super(GearType.RIG, properties);
    }

    /**
     * Needs a rig component whose main canopy is UNPACKED and field packing turned on in the
     * config; a stack without a rig component never qualifies.
     */
    public static boolean canFieldPack(ItemStack stack) {
        RigState rig = stack.get(UpdraftComponents.RIG);
        return rig != null && rig.main() == PackState.UNPACKED
                && CommonConfig.get().fieldPacking;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (canFieldPack(stack)) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        // When packing is not possible, GearItem's chest-slot swap applies, so right-clicking a
        // packed rig equips it.
        return super.use(level, player, hand);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // Seconds become ticks at 20 per second, so a setting of 5 gives a 100-tick hold; 0 is
        // returned when packing is not possible.
        return canFieldPack(stack) ? CommonConfig.get().fieldPackSeconds * 20 : 0;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return canFieldPack(stack) ? UseAnim.BRUSH : UseAnim.NONE;
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity,
                          ItemStack stack, int ticksRemaining) {
        // have to be still on the ground; wobble and you start over. A client's walking never
        // reaches the server's delta movement, so the server reads the motion it records each tick.
        double[] moved = entity instanceof ServerPlayer player ? FlightHolder.of(player).recentMotion : null;
        // For server players the recorded motion is used, with indexes 0 and 2 as the horizontal
        // parts; other entities fall back to their own delta movement.
        double horizontal = moved != null ? moved[0] * moved[0] + moved[2] * moved[2]
                : entity.getDeltaMovement().horizontalDistanceSqr();
        // 0.0025 is a squared distance, so anything above 0.05 blocks of horizontal movement per
        // tick counts as moving; stopping the use means the full hold has to start over.
        if (!entity.onGround() || horizontal > 0.0025) {
            entity.stopUsingItem();
            return;
        }
        // ticksRemaining counts down, so the sound plays whenever it reaches a multiple of 30,
        // about every 1.5 seconds.
        if (ticksRemaining % 30 == 0) {
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.WOOL_PLACE,
                    SoundSource.PLAYERS, 0.5F,
                    0.8F + entity.getRandom().nextFloat() * 0.3F);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level,
                                     LivingEntity entity) {
        // The random roll and the state write happen only on the server, and the second
        // canFieldPack check covers the config or rig state changing during the hold.
        if (level instanceof ServerLevel && canFieldPack(stack)) {
            RigState rig = stack.get(UpdraftComponents.RIG);
            // nextInt(75 - 55 + 1) = nextInt(21) returns 0 to 20, so the quality ranges from 55 to
            // 75 inclusive.
            int quality = FIELD_PACK_QUALITY_MIN
                    + entity.getRandom().nextInt(FIELD_PACK_QUALITY_MAX - FIELD_PACK_QUALITY_MIN + 1);
            stack.set(UpdraftComponents.RIG, rig.withMain(PackState.PACKED, quality));
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.ARMOR_EQUIP_LEATHER.value(),
                    SoundSource.PLAYERS, 1.0F, 1.0F);
            if (entity instanceof ServerPlayer player) {
                UpdraftCriteria.trigger(player, "field_pack");
            }
        }
        // The same stack is returned, so the rig stays in hand and is not used up.
        return stack;
    }
}
