// Stand-in for Create 6's com.simibubi.create.content.logistics.filter.AbstractFilterMenu (stubs/): a
// filter item's menu: menu slots 0-35 are the player's inventory, then the filter's ghost slots.
package com.simibubi.create.content.logistics.filter;

import com.simibubi.create.foundation.gui.AllGuiTextures;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.items.ItemStackHandler;

public class AbstractFilterMenu extends AbstractContainerMenu {
    public final ItemStackHandler ghostInventory;

    /** The player's inventory sits under the background, centred; ghost slots run in rows of 9. */
    public AbstractFilterMenu(Inventory inventory, int ghostSlots, AllGuiTextures background) {
        addPlayerInventory(inventory, (background.getWidth() - AllGuiTextures.PLAYER_INVENTORY.getWidth()) / 2 + 8,
                background.getHeight() + 30);
        ghostInventory = new ItemStackHandler(ghostSlots);
        for (int i = 0; i < ghostSlots; i++) {
            slots.add(new Slot(ghostInventory.stacks, i, 23 + (i % 9) * 18, 22 + (i / 9) * 20));
        }
    }
}
