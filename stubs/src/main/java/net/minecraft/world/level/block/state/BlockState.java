// Stand-in for Minecraft's BlockState: only the members Updraft calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, ?> definition) {
        super(owner, values, definition);
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }

    public boolean is(TagKey<Block> tag) {
        // Also true for tags bound in builtInTags, which vanilla lacks; there only the registry
        // holder's tags count.
        return owner.builtInTags.contains(tag) || BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
    }

    public boolean isAir() { return owner.properties.isAir; }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties.mapColor.apply(this); }
    public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(this); }
    public RenderShape getRenderShape() { return owner.getRenderShape(this); }
    public boolean canOcclude() { return owner.properties.canOcclude; }
    public boolean canBeReplaced() { return owner.properties.replaceable; }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return owner.getCollisionShape(this, level, pos, ctx);
    }

    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        // Judged from the collision shape's bounding box, whereas vanilla tests the occlusion
        // shape itself for a full cube, so a full-bounded shape with gaps counts here only.
        VoxelShape s = getCollisionShape(level, pos);
        return canOcclude() && !s.isEmpty() && s.bounds().equals(new AABB(0, 0, 0, 1, 1, 1));
    }

    // Vanilla's legacy "solid": a collision shape of some bulk or a full block tall.
    public boolean blocksMotion() {
        VoxelShape s = owner.getCollisionShape(this, null, BlockPos.ZERO, CollisionContext.empty());
        return !s.isEmpty() && (s.bounds().getSize() >= 0.7291666666666666 || s.bounds().getYsize() >= 1.0);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
        return owner instanceof EntityBlock eb ? eb.getTicker(level, this, type) : null;
    }
}
