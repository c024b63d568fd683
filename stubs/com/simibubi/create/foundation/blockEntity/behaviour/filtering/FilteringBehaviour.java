// Stand-in for Create 6's
// com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour (stubs/): a filter
// slot on a block, keeping the stack set on it.
package com.simibubi.create.foundation.blockEntity.behaviour.filtering;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class FilteringBehaviour extends BlockEntityBehaviour {
    private final ValueBoxTransform slotPositioning;
    private ItemStack filter = ItemStack.EMPTY;
    /** Whether the slot is shown and usable on this block. */
    public boolean active = true;

    public FilteringBehaviour(SmartBlockEntity blockEntity, ValueBoxTransform slotPositioning) {
        super(blockEntity);
        this.slotPositioning = slotPositioning;
    }

    public boolean testHit(Vec3 hit) {
        return slotPositioning.testHit(blockEntity.getBlockPos(), hit);
    }

    public boolean isActive() {
        return active;
    }

    /** A click with the item can set the slot in place, without a screen. */
    public boolean canShortInteract(ItemStack toApply) {
        return active;
    }

    public ValueBoxTransform getSlotPositioning() {
        return slotPositioning;
    }

    public ItemStack getFilter() {
        return filter.copy();
    }

    public ItemStack getFilter(Direction side) {
        return getFilter();
    }

    public boolean setFilter(ItemStack stack) {
        filter = stack.copyWithCount(1);
        return true;
    }
}
