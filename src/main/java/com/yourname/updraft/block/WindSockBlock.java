package com.yourname.updraft.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The wind sock: a pole (the block model) with a sleeve drawn by the client from its
 * {@link WindSockBlockEntity}, which follows the wind where it stands.
 */
public class WindSockBlock extends BaseEntityBlock {

    public static final MapCodec<WindSockBlock> CODEC = simpleCodec(WindSockBlock::new);

    /** Only the pole is solid; the sleeve is decoration. */
    private static final VoxelShape POLE = Block.box(7, 0, 7, 9, 16, 9);

    public WindSockBlock(Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<WindSockBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Entity blocks default to invisible; the pole comes from the block model.
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return POLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WindSockBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Only the client animates; the server has nothing to keep.
        return level.isClientSide()
                ? createTickerHelper(type, UpdraftBlocks.WIND_SOCK_ENTITY, WindSockBlockEntity::clientTick)
                : null;
    }
}
