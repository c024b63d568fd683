// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.Slot (stubs/): one place of a stack list,
// drawn at (x, y) inside its screen.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final List<ItemStack> items;
    private final int index;
    public final int x;
    public final int y;

    public Slot(List<ItemStack> items, int index, int x, int y) {
        this.items = items;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public boolean isActive() {
        return true;
    }

    public ItemStack getItem() {
        return items.get(index);
    }

    public void set(ItemStack stack) {
        items.set(index, stack);
    }
}
