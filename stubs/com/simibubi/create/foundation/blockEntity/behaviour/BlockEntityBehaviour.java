// Stand-in for Create 6's com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour
// (stubs/): one part of a SmartBlockEntity.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

public abstract class BlockEntityBehaviour {
    protected final SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }
}
