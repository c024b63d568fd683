// Stand-in for Create 6's
// com.simibubi.create.foundation.blockEntity.behaviour.filtering.SidedFilteringBehaviour (stubs/): one
// filter slot on each face of the block that has one.
package com.simibubi.create.foundation.blockEntity.behaviour.filtering;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.Direction;

public class SidedFilteringBehaviour extends FilteringBehaviour {
    private final Map<Direction, FilteringBehaviour> sides = new EnumMap<>(Direction.class);

    public SidedFilteringBehaviour(SmartBlockEntity blockEntity, Predicate<Direction> hasSlot) {
        super(blockEntity, new ValueBoxTransform.Sided());
        for (Direction side : Direction.values()) {
            if (hasSlot.test(side)) sides.put(side, new FilteringBehaviour(blockEntity, new ValueBoxTransform.Sided().fromSide(side)));
        }
    }

    /** Null on a face without a slot. */
    public FilteringBehaviour get(Direction side) {
        return sides.get(side);
    }
}
