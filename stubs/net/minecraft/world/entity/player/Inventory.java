// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Inventory (stubs/): the 36 stacks a
// player holds, counted, taken from and filled for real.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public int countItem(Item item) {
        return items.stream().filter(stack -> stack.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Removes up to maxCount matching items, first from this inventory and then from craftSlots, and
     * returns how many it removed; a maxCount of 0 only counts.
     */
    public int clearOrCountMatchingItems(Predicate<ItemStack> predicate, int maxCount, Inventory craftSlots) {
        boolean countOnly = maxCount == 0;
        int done = clear(this, predicate, maxCount, countOnly);
        return done + clear(craftSlots, predicate, countOnly ? 0 : maxCount - done, countOnly);
    }

    private static int clear(Inventory inventory, Predicate<ItemStack> predicate, int max, boolean countOnly) {
        int done = 0;
        for (ItemStack stack : inventory.items) {
            if (stack.isEmpty() || !predicate.test(stack)) continue;
            int n = countOnly ? stack.getCount() : Math.min(max - done, stack.getCount());
            if (!countOnly) stack.shrink(n);
            done += n;
        }
        inventory.items.replaceAll(stack -> stack.isEmpty() ? ItemStack.EMPTY : stack);
        return done;
    }

    /** Merges into stacks of the same item, then fills empty slots; what does not fit is dropped. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack.copy());
    }

    public boolean add(ItemStack stack) {
        for (ItemStack held : items) {
            if (!stack.isEmpty() && held.getItem() == stack.getItem() && held.getCount() < held.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(stack.getCount()));
            }
        }
        return stack.isEmpty();
    }
}
