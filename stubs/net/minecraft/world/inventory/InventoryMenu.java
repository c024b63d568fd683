// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.InventoryMenu (stubs/): the player's own
// inventory slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        addPlayerInventory(inventory, 8, 84);
    }
}
