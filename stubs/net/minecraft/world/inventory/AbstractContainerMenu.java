// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.AbstractContainerMenu (stubs/): slots and
// the stack carried on the cursor.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    /** Menu slots 0-35: the three inventory rows from (left, top), then the hotbar 58 px lower. */
    protected void addPlayerInventory(Inventory inventory, int left, int top) {
        for (int i = 0; i < 36; i++) {
            int row = i < 9 ? 3 : i / 9 - 1;
            slots.add(new Slot(inventory.items, i, left + (i % 9) * 18, top + row * 18 + (i < 9 ? 4 : 0)));
        }
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }
}
