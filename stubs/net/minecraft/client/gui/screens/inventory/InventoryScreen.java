// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.inventory.InventoryScreen (stubs/):
// the player's inventory with its recipe book. The 20x18 recipe button toggles the book, and an open
// book moves the inventory right.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    private final RecipeBookComponent recipeBook = new RecipeBookComponent();

    public InventoryScreen(Player player) {
        super(player.inventoryMenu);
    }

    @Override
    protected void init() {
        super.init();
        leftPos = recipeBook.updateScreenPosition(width, imageWidth);
        addRenderableWidget(new ImageButton(leftPos + 104, height / 2 - 22, 20, 18,
                ResourceLocation.withDefaultNamespace("recipe_book/button"), button -> {
                    recipeBook.toggleVisibility();
                    leftPos = recipeBook.updateScreenPosition(width, imageWidth);
                    button.setPosition(leftPos + 104, height / 2 - 22);
                }));
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        if (recipeBook.isVisible()) {
            graphics.blit(ResourceLocation.withDefaultNamespace("textures/gui/recipe_book.png"), leftPos - 151, topPos, 1, 1, 147, 166);
        }
        graphics.blit(ResourceLocation.withDefaultNamespace("textures/gui/container/inventory.png"), leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    public RecipeBookComponent getRecipeBookComponent() {
        return recipeBook;
    }

    public static class RecipeBookComponent {
        private boolean visible;

        public boolean isVisible() {
            return visible;
        }

        public void toggleVisibility() {
            visible = !visible;
        }

        /** The inventory's left edge: centred, or moved right to make room for the open book. */
        public int updateScreenPosition(int width, int imageWidth) {
            return visible ? (width - imageWidth) / 2 + 77 : (width - imageWidth) / 2;
        }
    }
}
