/*
 * Draws the current hotbar's stamps as a column at the right edge of the HUD. It only draws while
 * HudInfo's fade counter is above zero, no screen is open and the GUI is not hidden. Each stamp
 * gets a one- or two-slot background with its items in 15 px cells. The selected stamp also gets
 * either a side bar or a dot on the item index that HudInfo holds. All drawing uses HudInfo's
 * visibility as alpha, so the column fades in and out.
 */
package com.rensatro.filterstamp.client.hud;

import com.rensatro.filterstamp.client.gui.inventory.FilterStampGuiRender;
import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(Dist.CLIENT)
public final class FilterStampHudRenderer {
    /**
     * Rows advance 16 px but each stamp is 15 px high, leaving a 1 px gap; the two-slot width of
     * 31 is 16 plus one more 15 px cell.
     */
    private static final int STAMP_HEIGHT = 15;
    private static final int ROW_STEP = 16;
    private static final int SLOT_WIDTH = 15;
    private static final int ONE_SLOT_WIDTH = 16;
    private static final int TWO_SLOTS_WIDTH = 31;
    private static final int TOP_OFFSET = 40;
    private static final ResourceLocation ONE_SLOT = FilterStampGuiRender.sprite("hud_stamp_one_slot");
    private static final ResourceLocation TWO_SLOTS = FilterStampGuiRender.sprite("hud_stamp_two_slots");
    private static final ResourceLocation SELECTED_STAMP = FilterStampGuiRender.sprite("selected_marker");
    private static final ResourceLocation SELECTED_ITEM = FilterStampGuiRender.sprite("hud_selected_item");

    private FilterStampHudRenderer() {}

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!HudInfo.hudShouldRender() || minecraft.player == null
                || minecraft.screen != null || minecraft.options.hideGui) {
            return;
        }

        PlayerFilterStampHandler handler = minecraft.player.getData(FilterStampDataAttachments.HANDLER);
        List<FStampHolder> stamps = handler.getCurrentHotbarStamps();
        if (stamps == null || stamps.isEmpty()) {
            return;
        }

        int visibleStamps = Math.min(stamps.size(), PlayerFilterStampHandler.MAX_SLOTS_PER_HOTBAR);
        // The last row has no gap after it, so 3 stamps need 3*16-1 = 47 px.
        int totalHeight = visibleStamps * ROW_STEP - (ROW_STEP - STAMP_HEIGHT);
        GuiGraphics graphics = event.getGuiGraphics();
        // The column starts 40 px above the centre, so a GUI 240 high gives y 80. The clamp keeps
        // the whole column on screen, and it pins the column to 0 when it is taller than the
        // screen.
        int y = Mth.clamp(graphics.guiHeight() / 2 - TOP_OFFSET, 0, Math.max(0, graphics.guiHeight() - totalHeight));
        float visibility = HudInfo.getVisibility();
        for (int stampIndex = 0; stampIndex < visibleStamps; stampIndex++) {
            renderStamp(graphics, handler, stamps.get(stampIndex), stampIndex, y, visibility);
            y += ROW_STEP;
        }
    }

    private static void renderStamp(
            GuiGraphics graphics,
            PlayerFilterStampHandler handler,
            FStampHolder stamp,
            int stampIndex,
            int y,
            float visibility) {
        List<ItemStack> items = stamp.getItems();
        // Two or more items pick the two-slot background; the column is right-aligned, so its x
        // depends on that width.
        boolean twoSlots = items.size() >= 2;
        int width = twoSlots ? TWO_SLOTS_WIDTH : ONE_SLOT_WIDTH;
        int x = graphics.guiWidth() - width;
        blitFaded(graphics, twoSlots ? TWO_SLOTS : ONE_SLOT, x, y, width, STAMP_HEIGHT, visibility);

        // Items are drawn up to the stamp's maxSize, with item i at x + 15*i; empty stacks are
        // skipped and show only the background.
        for (int itemIndex = 0; itemIndex < Math.min(items.size(), stamp.maxSize()); itemIndex++) {
            ItemStack item = items.get(itemIndex);
            if (!item.isEmpty()) {
                FilterStampGuiRender.renderSmallItemFaded(
                        graphics, item, new Rect2i(x + itemIndex * SLOT_WIDTH, y, SLOT_WIDTH, SLOT_WIDTH), visibility);
            }
        }

        // Markers are drawn only on the stamp at the handler's selected index.
        if (stampIndex != handler.getSelectedStamp()) {
            return;
        }

        // A null item index draws a 1×13 bar one pixel left of the stamp. A valid index draws a
        // 2×2 dot inset 2 px in that item's cell, so index 1 lands at x + 17. Any other index
        // draws nothing.
        Integer selectedItem = HudInfo.getItemIndex();
        if (selectedItem == null) {
            blitFaded(graphics, SELECTED_STAMP, x - 1, y + 1, 1, 13, visibility);
        } else if (selectedItem >= 0 && selectedItem < items.size()) {
            blitFaded(graphics, SELECTED_ITEM, x + selectedItem * SLOT_WIDTH + 2, y + 2, 2, 2, visibility);
        }
    }

    /**
     * Stretches the whole GUI-atlas sprite over the given area, with a white tint and the given
     * alpha.
     */
    private static void blitFaded(GuiGraphics graphics, ResourceLocation sprite, int x, int y, int width, int height,
            float alpha) {
        graphics.blit(
                x,
                y,
                0,
                width,
                height,
                Minecraft.getInstance().getGuiSprites().getSprite(sprite),
                1.0F,
                1.0F,
                1.0F,
                alpha);
    }
}
