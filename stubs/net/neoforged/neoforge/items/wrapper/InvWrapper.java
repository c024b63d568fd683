// Stand-in for NeoForge 21.1's net.neoforged.neoforge.items.wrapper.InvWrapper (stubs/): an inventory seen
// as an item handler.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InvWrapper {
    private final Inventory inventory;

    public InvWrapper(Inventory inventory) {
        this.inventory = inventory;
    }

    public int getSlots() {
        return inventory.getContainerSize();
    }

    public ItemStack getStackInSlot(int slot) {
        return inventory.getItem(slot);
    }

    /**
     * When not simulating, the stack is split in place and setChanged is never called, unlike
     * NeoForge's wrapper, which removes the items through the inventory and then marks it changed.
     */
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = inventory.getItem(slot);
        return simulate ? stack.copyWithCount(Math.min(amount, stack.getCount())) : stack.split(amount);
    }
}
