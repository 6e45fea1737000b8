package com.yourname.updraft.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The rigging table: a workbench that opens the {@link RiggingTableMenu}. It keeps no items;
 * what is left in the menu goes back to the player when it closes.
 */
public class RiggingTableBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<RiggingTableBlock> CODEC = simpleCodec(RiggingTableBlock::new);

    /** The container title is its own key, apart from the block's name. */
    private static final Component TITLE = Component.translatable("container.updraft.rigging_table");

    public RiggingTableBlock(Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<RiggingTableBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The working side faces the player who placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The real level access lets the menu check distance, play its sound and return items.
        player.openMenu(new SimpleMenuProvider((id, inventory, p) ->
                new RiggingTableMenu(id, inventory, ContainerLevelAccess.create(level, pos)), TITLE));
        return InteractionResult.CONSUME;
    }
}
