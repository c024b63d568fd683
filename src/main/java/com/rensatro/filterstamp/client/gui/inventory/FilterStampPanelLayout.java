/*
 * Tests whether a point lies in a rectangle, counting the left and top edges but not the right and
 * bottom ones; a null rectangle contains nothing.
 */
package com.rensatro.filterstamp.client.gui.inventory;

import net.minecraft.client.renderer.Rect2i;

public final class FilterStampPanelLayout {
    private FilterStampPanelLayout() {
    }

    public static boolean contains(Rect2i rectangle, double mouseX, double mouseY) {
        return rectangle != null && mouseX >= rectangle.getX() && mouseY >= rectangle.getY()
                && mouseX < rectangle.getX() + rectangle.getWidth() && mouseY < rectangle.getY() + rectangle.getHeight();
    }
}
