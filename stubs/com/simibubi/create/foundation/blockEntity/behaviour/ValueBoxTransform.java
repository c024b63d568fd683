// Stand-in for Create 6's com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform (stubs/):
// where a value slot sits on its block. A hit is on the slot when it lands within 3/16 of a block of that
// point on every axis. Sided slots sit in the middle of the face they were last moved to.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class ValueBoxTransform {
    private static final double HIT_REACH = 3 / 16.0;
    private final Vec3 localOffset;

    /** localOffset is the slot's point inside the block, each coordinate from 0 to 1. */
    public ValueBoxTransform(Vec3 localOffset) {
        this.localOffset = localOffset;
    }

    public Vec3 getLocalOffset() {
        return localOffset;
    }

    public boolean testHit(BlockPos pos, Vec3 hit) {
        Vec3 slot = getLocalOffset().add(pos.getX(), pos.getY(), pos.getZ());
        return Math.abs(hit.x() - slot.x()) <= HIT_REACH && Math.abs(hit.y() - slot.y()) <= HIT_REACH
                && Math.abs(hit.z() - slot.z()) <= HIT_REACH;
    }

    public static class Sided extends ValueBoxTransform {
        private Direction side = Direction.UP;

        public Sided() {
            super(null);
        }

        public ValueBoxTransform fromSide(Direction side) {
            this.side = side;
            return this;
        }

        @Override
        public Vec3 getLocalOffset() {
            return new Vec3(0.5 + 0.5 * side.getStepX(), 0.5 + 0.5 * side.getStepY(), 0.5 + 0.5 * side.getStepZ());
        }
    }
}
