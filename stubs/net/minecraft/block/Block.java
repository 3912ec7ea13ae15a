// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.block;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class Block {
    /**
     * Always SOUTH in this stub, unlike Forge, which reads the facing from the bed's block state.
     */
    public EnumFacing getBedDirection(IBlockState state, IBlockAccess world, BlockPos pos) { return EnumFacing.SOUTH; }

    public boolean isBed(IBlockState state, IBlockAccess world, BlockPos pos, Entity player) { return false; }
}
