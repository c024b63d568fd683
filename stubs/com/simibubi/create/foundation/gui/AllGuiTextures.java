// Stand-in for Create 6's com.simibubi.create.foundation.gui.AllGuiTextures (stubs/): the filter screens'
// background textures and their sizes.
package com.simibubi.create.foundation.gui;

public enum AllGuiTextures {
    FILTER(214, 97), ATTRIBUTE_FILTER(241, 83), PLAYER_INVENTORY(176, 108);

    private final int width;
    private final int height;

    AllGuiTextures(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
