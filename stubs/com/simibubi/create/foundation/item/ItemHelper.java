// Stand-in for Create 6's com.simibubi.create.foundation.item.ItemHelper (stubs/).
package com.simibubi.create.foundation.item;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class ItemHelper {
    /** Takes (or with simulate, only finds) the first stack that passes the test; EMPTY when none does. */
    public static ItemStack extract(InvWrapper inventory, Predicate<ItemStack> test, boolean simulate) {
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.isEmpty() && test.test(stack)) {
                return inventory.extractItem(slot, stack.getMaxStackSize(), simulate);
            }
        }
        return ItemStack.EMPTY;
    }
}
