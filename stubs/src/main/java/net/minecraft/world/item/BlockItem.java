// Stand-in for Minecraft's BlockItem: only the members Updraft calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }
    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }

    // Places the block where the click points, facing as the block decides, and uses up one item.
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        BlockState state = block.getStateForPlacement(place);
        if (state == null || !place.getLevel().getBlockState(place.getClickedPos()).canBeReplaced()) return InteractionResult.FAIL;
        place.getLevel().setBlock(place.getClickedPos(), state, 11);
        place.getItemInHand().consume(1, place.getPlayer());
        return InteractionResult.sidedSuccess(place.getLevel().isClientSide());
    }
}
