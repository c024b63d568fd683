// Stand-in for Create 6's com.simibubi.create.content.logistics.filter.AbstractFilterScreen (stubs/): a
// filter's background with the player's inventory under it.
package com.simibubi.create.content.logistics.filter;

import com.simibubi.create.foundation.gui.AllGuiTextures;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractFilterScreen<F extends AbstractFilterMenu> extends AbstractContainerScreen<F> {
    private final AllGuiTextures background;

    protected AbstractFilterScreen(F menu, AllGuiTextures background) {
        super(menu);
        this.background = background;
        imageWidth = background.getWidth();
        imageHeight = background.getHeight() + 4 + AllGuiTextures.PLAYER_INVENTORY.getHeight();
    }

    /**
     * Draws only the two textures; Create's screen also draws the filter item and has reset and
     * confirm buttons.
     */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(ResourceLocation.fromNamespaceAndPath("create", "textures/gui/" + background.name().toLowerCase() + ".png"),
                leftPos, topPos, 0, 0, background.getWidth(), background.getHeight());
        graphics.blit(ResourceLocation.fromNamespaceAndPath("create", "textures/gui/player_inventory.png"),
                leftPos + (imageWidth - AllGuiTextures.PLAYER_INVENTORY.getWidth()) / 2, topPos + background.getHeight() + 4, 0, 0,
                AllGuiTextures.PLAYER_INVENTORY.getWidth(), AllGuiTextures.PLAYER_INVENTORY.getHeight());
    }
}
