// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen
// (stubs/): the creative screen, with its inventory tab open or another tab.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    private boolean inventoryOpen;

    public CreativeModeInventoryScreen(Player player, boolean inventoryOpen) {
        // Uses the player's own inventory menu, whereas the game's creative screen runs on its own
        // item-picker menu.
        super(player.inventoryMenu);
        this.inventoryOpen = inventoryOpen;
        imageWidth = 195;
        imageHeight = 136;
    }

    public boolean isInventoryOpen() {
        return inventoryOpen;
    }

    public void selectInventoryTab(boolean open) {
        inventoryOpen = open;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(ResourceLocation.withDefaultNamespace(inventoryOpen ? "textures/gui/container/creative_inventory/tab_inventory.png"
                : "textures/gui/container/creative_inventory/tab_items.png"), leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }
}
