// Stand-in for Create 6's com.simibubi.create.content.redstone.link.LinkBehaviour (stubs/): a redstone
// link's two frequency slots, each at its own point on the block.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LinkBehaviour extends BlockEntityBehaviour {
    private final ValueBoxTransform firstSlot;
    private final ValueBoxTransform secondSlot;
    private ItemStack frequencyFirst = ItemStack.EMPTY;
    private ItemStack frequencyLast = ItemStack.EMPTY;

    public LinkBehaviour(SmartBlockEntity blockEntity, ValueBoxTransform firstSlot, ValueBoxTransform secondSlot) {
        super(blockEntity);
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
    }

    public boolean testHit(Boolean first, Vec3 hit) {
        return (first ? firstSlot : secondSlot).testHit(blockEntity.getBlockPos(), hit);
    }

    /**
     * Only stores a one-item copy; Create's link also leaves and rejoins its network and syncs the
     * block when the frequency changes.
     */
    public void setFrequency(boolean first, ItemStack stack) {
        if (first) frequencyFirst = stack.copyWithCount(1);
        else frequencyLast = stack.copyWithCount(1);
    }

    public ItemStack getFrequency(boolean first) {
        return first ? frequencyFirst : frequencyLast;
    }
}
