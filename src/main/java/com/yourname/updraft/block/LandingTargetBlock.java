package com.yourname.updraft.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.CarpetBlock;

/**
 * The landing target: a flat mat like a carpet. {@link LandingTargets} scores landings on and
 * around it.
 */
public class LandingTargetBlock extends CarpetBlock {

    public static final MapCodec<LandingTargetBlock> CODEC = simpleCodec(LandingTargetBlock::new);

    public LandingTargetBlock(Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<LandingTargetBlock> codec() {
        return CODEC;
    }
}
