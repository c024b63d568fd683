// Stand-in for Create 6's
// com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour (stubs/): a filter
// slot on a block, keeping the stack set on it.
package com.simibubi.create.foundation.blockEntity.behaviour.filtering;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import java.util.function.Predicate;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class FilteringBehaviour extends BlockEntityBehaviour {
    private final ValueBoxTransform slotPositioning;
    private ItemStack filter = ItemStack.EMPTY;
    private Predicate<ItemStack> predicate = stack -> true;
    /** Whether the slot is shown and usable on this block. */
    public boolean active = true;

    public FilteringBehaviour(SmartBlockEntity blockEntity, ValueBoxTransform slotPositioning) {
        super(blockEntity);
        this.slotPositioning = slotPositioning;
    }

    /** The items this slot takes. */
    public FilteringBehaviour withPredicate(Predicate<ItemStack> predicate) {
        this.predicate = predicate;
        return this;
    }

    public boolean testHit(Vec3 hit) {
        return slotPositioning.testHit(blockEntity.getBlockPos(), hit);
    }

    public boolean isActive() {
        return active;
    }

    /** A click with the item can set the slot in place, without a screen. */
    public boolean canShortInteract(ItemStack toApply) {
        return active && predicate.test(toApply);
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

    /** A stack the slot does not take is refused, and the slot keeps its filter. */
    public boolean setFilter(ItemStack stack) {
        if (!stack.isEmpty() && !predicate.test(stack)) return false;
        filter = stack.copyWithCount(1);
        return true;
    }
}
