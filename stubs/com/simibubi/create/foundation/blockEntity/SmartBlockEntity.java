// Stand-in for Create 6's com.simibubi.create.foundation.blockEntity.SmartBlockEntity (stubs/): a block
// entity made of behaviours.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class SmartBlockEntity extends BlockEntity {
    /**
     * Kept in a list that allows repeats; Create keys behaviours by type, one of each.
     */
    private final List<BlockEntityBehaviour> behaviours = new ArrayList<>();

    public SmartBlockEntity(BlockPos pos) {
        super(pos);
    }

    public <T extends BlockEntityBehaviour> T addBehaviour(T behaviour) {
        behaviours.add(behaviour);
        return behaviour;
    }

    public Collection<BlockEntityBehaviour> getAllBehaviours() {
        return behaviours;
    }
}
