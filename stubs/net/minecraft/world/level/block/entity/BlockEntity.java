// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.entity.BlockEntity (stubs/).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    private final BlockPos pos;

    /**
     * Only a position is taken here, while the real constructor also takes a block entity type and
     * a block state.
     */
    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
