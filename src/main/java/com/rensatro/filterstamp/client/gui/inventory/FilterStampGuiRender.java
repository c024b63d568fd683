package com.rensatro.filterstamp.client.gui.inventory;

import com.rensatro.filterstamp.FilterStamp;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Sprite ids and small drawing helpers shared by the drawer, the hotbar selector and the HUD.
 */
public final class FilterStampGuiRender {
    private static final float ITEM_SIZE = 16.0F;
    /**
     * A hovered text that does not fit scrolls one pixel per this many milliseconds.
     */
    private static final long SCROLL_MS_PER_PIXEL = 40L;

    private FilterStampGuiRender() {
    }

    /**
     * The mod's GUI sprite of that name, drawn by blitSprite from textures/gui/sprites/.
     */
    public static ResourceLocation sprite(String name) {
        return ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, name);
    }

    /**
     * Draws the 16 px item scaled to fit the area, e.g. a 15 px slot draws it at 15/16.
     */
    public static void renderSmallItem(GuiGraphics graphics, ItemStack stack, Rect2i area) {
        float scale = Math.min(area.getWidth(), area.getHeight()) / ITEM_SIZE;
        graphics.pose().pushPose();
        graphics.pose().translate(area.getX(), area.getY(), 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.renderItem(stack, 0, 0);
        graphics.pose().popPose();
    }

    /**
     * The same at the given opacity; the colour goes back to opaque white afterwards.
     */
    public static void renderSmallItemFaded(GuiGraphics graphics, ItemStack stack, Rect2i area, float alpha) {
        graphics.setColor(1.0F, 1.0F, 1.0F, alpha);
        renderSmallItem(graphics, stack, area);
        graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws the text without shadow, centred vertically in the area. A text wider than the area is
     * clipped to it and, while hovered, scrolls back and forth over its hidden part.
     */
    public static void renderHoverScrollingText(GuiGraphics graphics, Font font, Component text, Rect2i area, int color,
            boolean hovered) {
        int y = area.getY() + (area.getHeight() - font.lineHeight) / 2 + 1;
        int overflow = font.width(text) - area.getWidth();
        if (overflow <= 0) {
            graphics.drawString(font, text, area.getX(), y, color, false);
            return;
        }
        int offset = 0;
        if (hovered) {
            long step = Util.getMillis() / SCROLL_MS_PER_PIXEL % (2L * overflow);
            offset = (int) (step <= overflow ? step : 2L * overflow - step);
        }
        graphics.enableScissor(area.getX(), area.getY(), area.getX() + area.getWidth(), area.getY() + area.getHeight());
        graphics.drawString(font, text, area.getX() - offset, y, color, false);
        graphics.disableScissor();
    }

    /**
     * Draws the hovered sprite while the mouse is over the area, else the plain one. flip draws it
     * upside down, so a down arrow serves as the up arrow.
     */
    public static void renderControlIcon(GuiGraphics graphics, ResourceLocation sprite, ResourceLocation hoveredSprite,
            Rect2i area, int mouseX, int mouseY, boolean flip) {
        ResourceLocation icon = FilterStampPanelLayout.contains(area, mouseX, mouseY) ? hoveredSprite : sprite;
        graphics.pose().pushPose();
        graphics.pose().translate(area.getX(), area.getY() + (flip ? area.getHeight() : 0), 0.0F);
        graphics.pose().scale(1.0F, flip ? -1.0F : 1.0F, 1.0F);
        graphics.blitSprite(icon, 0, 0, area.getWidth(), area.getHeight());
        graphics.pose().popPose();
    }
}
