package com.rensatro.filterstamp;

import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Create blocks placed in the play's world at POS, and hits on them. */
final class World {
    static final BlockPos POS = new BlockPos(4, 64, 4);

    /** A redstone link with its two frequency slots on top, at z 0.25 and 0.75. */
    static LinkBehaviour link(Play play) {
        SmartBlockEntity block = new SmartBlockEntity(POS);
        LinkBehaviour link = block.addBehaviour(new LinkBehaviour(block, new ValueBoxTransform(new Vec3(0.5, 1, 0.25)),
                new ValueBoxTransform(new Vec3(0.5, 1, 0.75))));
        play.host.level.setBlockEntity(block);
        return link;
    }

    /** A block with one filter slot in the middle of its top. */
    static FilteringBehaviour filter(Play play) {
        SmartBlockEntity block = new SmartBlockEntity(POS);
        FilteringBehaviour filter = block.addBehaviour(new FilteringBehaviour(block, new ValueBoxTransform(new Vec3(0.5, 1, 0.5))));
        play.host.level.setBlockEntity(block);
        return filter;
    }

    static BlockHitResult hitTop(double x, double z) {
        return new BlockHitResult(new Vec3(POS.getX() + x, POS.getY() + 1, POS.getZ() + z), Direction.UP, POS);
    }
}
