/*
 * Runs a side panel on an inventory screen that lists the player's stamp hotbars, with a search
 * box that filters them by name, a create button and per-row select and delete buttons.
 * refresh(panel) must run before render, clicks or tooltips, because it sets the panel and button
 * rectangles and rebuilds the cached row targets from the filtered list and the scroll offset. The
 * hotbar list is read from the handler supplier on each call, while every change is only sent to
 * the server as a payload. Deletion takes two clicks, tracked by pendingDelete and its deadline.
 */
package com.rensatro.filterstamp.client.gui.inventory;

import com.rensatro.filterstamp.fstamp.FStampsHotbar;
import com.rensatro.filterstamp.network.payload.c2s.CreateHotbarPayload;
import com.rensatro.filterstamp.network.payload.c2s.RemoveHotbarPayload;
import com.rensatro.filterstamp.network.payload.c2s.SelectHotbarPayload;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

final class FilterStampHotbarSelector {
    static final int WIDTH = 147;
    static final int HEIGHT = 166;
    private static final int ROW_HEIGHT = 18;
    private static final int HEADER_HEIGHT = 32;
    private static final int VISIBLE_ROWS = 7;
    /**
     * Length of the window after a first delete click during which a second click on the same row
     * removes the hotbar.
     */
    private static final long DELETE_CONFIRM_MS = 1_000L;
    private static final int TEXT = 0xFF303030;
    private static final ResourceLocation BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/recipe_book.png");
    private static final ResourceLocation BUTTON = FilterStampGuiRender.sprite("extended_button");
    private static final ResourceLocation CREATE_HOTBAR = FilterStampGuiRender.sprite("hotbar_create");
    private static final ResourceLocation SELECT_HOTBAR = FilterStampGuiRender.sprite("hotbar_select");
    private static final ResourceLocation DELETE_HOTBAR = FilterStampGuiRender.sprite("hotbar_delete");
    private static final ResourceLocation CONFIRM_DELETE_HOTBAR = FilterStampGuiRender.sprite("hotbar_delete_confirm");
    private static final ResourceLocation DESELECT_HOTBAR = FilterStampGuiRender.sprite("hotbar_deselect");
    /**
     * Queried on every call; when it is empty, the list is empty and no hotbar counts as selected.
     */
    private final Supplier<Optional<PlayerFilterStampHandler>> handler;
    private final Runnable clickSound;
    private final EditBox searchBox;
    private Rect2i panel;
    private Rect2i createTarget;
    /**
     * Holds hit and draw rectangles only for the rows currently visible, and is replaced by each
     * refresh.
     */
    private List<HotbarTarget> hotbars = List.of();
    /**
     * Index of the first filtered hotbar shown in the visible rows.
     */
    private int scroll;
    private UUID pendingDelete;
    /**
     * Deadline in Util.getMillis() time for the hotbar armed in pendingDelete.
     */
    private long pendingDeleteUntil;

    FilterStampHotbarSelector(Supplier<Optional<PlayerFilterStampHandler>> handler, Runnable clickSound) {
        this.handler = handler;
        this.clickSound = clickSound;
        searchBox = new EditBox(Minecraft.getInstance().font, 0, 0, 80, 14, Component.translatable("gui.filter_stamp.search"));
        // The search text also becomes the name of a created hotbar, so it is capped at the
        // handler's name length.
        searchBox.setMaxLength(PlayerFilterStampHandler.MAX_NAME_LENGTH);
        searchBox.setHint(Component.translatable("gui.filter_stamp.search_hint"));
    }

    void refresh(Rect2i panel) {
        this.panel = panel;
        createTarget = new Rect2i(panel.getX() + 113, panel.getY() + 14, 20, 12);
        searchBox.setPosition(panel.getX() + 25, panel.getY() + 13);
        searchBox.setWidth(81);
        var filtered = filteredHotbars();
        // Keeps the offset valid when the filter shrinks the list: with scroll at 3 and only 4
        // matches left, the maximum becomes max(0, 4 - 7) = 0, so scroll drops to 0.
        scroll = Mth.clamp(scroll, 0, Math.max(0, filtered.size() - VISIBLE_ROWS));
        var targets = new ArrayList<HotbarTarget>();
        // Rows start below the header at panel.y + 32 + row * 18, so row 2 sits at panel.y + 68;
        // the delete box sits at the row's right end, and the select box 15 px left of it.
        for (int row = 0; row < VISIBLE_ROWS && scroll + row < filtered.size(); row++) {
            var entry = filtered.get(scroll + row);
            int y = panel.getY() + HEADER_HEIGHT + row * ROW_HEIGHT;
            var rowArea = new Rect2i(panel.getX() + 9, y, 126, 17);
            var delete = new Rect2i(rowArea.getX() + rowArea.getWidth() - 15, y + 2, 13, 13);
            var select = new Rect2i(delete.getX() - 15, y + 2, 13, 13);
            targets.add(new HotbarTarget(entry.getKey(), entry.getValue().getName(), rowArea, select, delete));
        }
        hotbars = List.copyOf(targets);
    }

    void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(BACKGROUND, panel.getX(), panel.getY(), 1, 1, WIDTH, HEIGHT);
        searchBox.render(graphics, mouseX, mouseY, partialTick);
        graphics.blitSprite(CREATE_HOTBAR, createTarget.getX(), createTarget.getY(), createTarget.getWidth(), createTarget.getHeight());
        var selected = selectedHotbar();
        for (HotbarTarget target : hotbars) {
            boolean hovered = FilterStampPanelLayout.contains(target.row(), mouseX, mouseY);
            graphics.blitSprite(BUTTON, target.row().getX(), target.row().getY(), target.row().getWidth(), target.row().getHeight());
            if (hovered)
                graphics.fill(target.row().getX() + 1, target.row().getY() + 1, target.row().getX() + target.row().getWidth() - 1, target.row().getY() + target.row().getHeight() - 1, 0x22FFFFFF);
            int textLeft = target.row().getX() + 5;
            // The name is confined to a rectangle that ends 3 px left of the select button, and
            // the hover flag is passed through.
            FilterStampGuiRender.renderHoverScrollingText(graphics, Minecraft.getInstance().font, Component.literal(target.name()),
                    new Rect2i(textLeft, target.row().getY() + 1, target.select().getX() - 3 - textLeft,
                            target.row().getHeight() - 2),
                    TEXT, hovered);
            // selected may be null, and equals(null) is false, so with nothing selected every row
            // shows the select sprite.
            boolean isSelected = target.id().equals(selected);
            var selectSprite = isSelected ? DESELECT_HOTBAR : SELECT_HOTBAR;
            graphics.blitSprite(selectSprite, target.select().getX(), target.select().getY(), target.select().getWidth(), target.select().getHeight());
            // isDeletePending also checks the deadline, so the confirm sprite reverts once the
            // window passes, even before expireConfirmation runs.
            var deleteSprite = isDeletePending(target.id()) ? CONFIRM_DELETE_HOTBAR : DELETE_HOTBAR;
            graphics.blitSprite(deleteSprite, target.delete().getX(), target.delete().getY(), target.delete().getWidth(), target.delete().getHeight());
        }
        renderScrollbar(graphics);
    }

    boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The search box gets the click first, and its focus is set from the result, so a click
        // anywhere else unfocuses it.
        boolean searchHandled = searchBox.mouseClicked(mouseX, mouseY, button);
        searchBox.setFocused(searchHandled);
        if (searchHandled) return true;
        // Returning false outside the panel leaves the click to the rest of the screen.
        if (!FilterStampPanelLayout.contains(panel, mouseX, mouseY)) return false;
        // Non-left clicks inside the panel are consumed but do nothing.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return true;
        if (FilterStampPanelLayout.contains(createTarget, mouseX, mouseY)) {
            var name = searchBox.getValue().trim();
            // A blank search box creates a hotbar named "Hotbar"; the box is then cleared and
            // scroll reset, so the full list shows.
            PacketDistributor.sendToServer(new CreateHotbarPayload(name.isEmpty() ? "Hotbar" : name));
            searchBox.setValue("");
            scroll = 0;
            clickSound.run();
            return true;
        }
        var selected = selectedHotbar();
        // The select and delete boxes lie inside the row rectangle, so they are tested before the
        // row itself; otherwise the row branch would take their clicks.
        for (HotbarTarget target : hotbars) {
            if (FilterStampPanelLayout.contains(target.select(), mouseX, mouseY)) {
                // Clicking the select button of the selected hotbar sends a null id to deselect
                // it, whereas a click on the row body only ever selects.
                select(target.id().equals(selected) ? null : target.id());
                return true;
            }
            if (FilterStampPanelLayout.contains(target.delete(), mouseX, mouseY)) {
                delete(target.id());
                return true;
            }
            if (FilterStampPanelLayout.contains(target.row(), mouseX, mouseY)) {
                if (!target.id().equals(selected)) select(target.id());
                return true;
            }
        }
        // Clicks on empty parts of the panel are still consumed.
        return true;
    }

    boolean mouseScrolled(double mouseX, double mouseY, double scrollY) {
        if (!FilterStampPanelLayout.contains(panel, mouseX, mouseY)) return false;
        int maxScroll = Math.max(0, filteredHotbars().size() - VISIBLE_ROWS);
        // Each wheel event moves one row whatever its magnitude: a negative scrollY moves down the
        // list, a positive one moves up, and refresh rebuilds the visible rows.
        scroll = Mth.clamp(scroll + (scrollY < 0 ? 1 : -1), 0, maxScroll);
        refresh(panel);
        return true;
    }

    boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the box is focused, every key except Escape is reported as handled, so it goes no
        // further; Escape still passes on to the screen.
        return searchBox.keyPressed(keyCode, scanCode, modifiers)
                || searchBox.isFocused() && keyCode != GLFW.GLFW_KEY_ESCAPE;
    }

    boolean charTyped(char codePoint, int modifiers) {
        return searchBox.charTyped(codePoint, modifiers);
    }

    /**
     * Tooltips exist only for the create, select and delete buttons; the return value tells the
     * caller whether one was drawn.
     */
    boolean renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (FilterStampPanelLayout.contains(createTarget, mouseX, mouseY)) {
            graphics.renderTooltip(Minecraft.getInstance().font, Component.translatable("gui.filter_stamp.create_hotbar"), mouseX, mouseY);
            return true;
        }
        for (HotbarTarget target : hotbars) {
            if (FilterStampPanelLayout.contains(target.select(), mouseX, mouseY)) {
                boolean selected = target.id().equals(selectedHotbar());
                graphics.renderTooltip(Minecraft.getInstance().font, Component.translatable(
                        selected ? "gui.filter_stamp.deselect_hotbar" : "gui.filter_stamp.select_hotbar"), mouseX, mouseY);
                return true;
            }
            if (FilterStampPanelLayout.contains(target.delete(), mouseX, mouseY)) {
                graphics.renderTooltip(Minecraft.getInstance().font, Component.translatable(
                        isDeletePending(target.id()) ? "gui.filter_stamp.confirm_delete" : "gui.filter_stamp.delete_hotbar"), mouseX, mouseY);
                return true;
            }
        }
        return false;
    }

    void expireConfirmation() {
        // Clears an armed delete whose deadline has passed.
        if (pendingDelete != null && Util.getMillis() > pendingDeleteUntil) pendingDelete = null;
    }

    /**
     * Leaves the search text as it is; only the armed delete, scroll and focus are reset.
     */
    void reset() {
        pendingDelete = null;
        scroll = 0;
        searchBox.setFocused(false);
    }

    private void select(UUID id) {
        PacketDistributor.sendToServer(new SelectHotbarPayload(id));
        // Selecting any hotbar cancels an armed delete.
        pendingDelete = null;
        clickSound.run();
    }

    // The first click arms deletion; a second click within the confirm window removes the hotbar.
    private void delete(UUID id) {
        long now = Util.getMillis();
        // Example: a click at 5000 ms arms deletion until 6000; a second click at 5800 sends the
        // removal, while one at 6200 arms it again until 7200. Clicking a different row's delete
        // moves the arm to that row.
        if (id.equals(pendingDelete) && now <= pendingDeleteUntil) {
            PacketDistributor.sendToServer(new RemoveHotbarPayload(id));
            pendingDelete = null;
        } else {
            pendingDelete = id;
            pendingDeleteUntil = now + DELETE_CONFIRM_MS;
        }
        clickSound.run();
    }

    private void renderScrollbar(GuiGraphics graphics) {
        int total = filteredHotbars().size();
        // Returning here also keeps the later division by total - VISIBLE_ROWS from being zero.
        if (total <= VISIBLE_ROWS) return;
        int trackY = panel.getY() + HEADER_HEIGHT;
        int trackHeight = panel.getHeight() - HEADER_HEIGHT - 8;
        // For a panel 166 high, the track is 166 - 32 - 8 = 126; with 10 hotbars, thumbHeight =
        // max(8, 126 * 7 / 10) = 88, and at scroll 3 the thumb sits at trackY + 38 * 3 / 3 =
        // trackY + 38.
        int thumbHeight = Math.max(8, trackHeight * VISIBLE_ROWS / total);
        int thumbY = trackY + (trackHeight - thumbHeight) * scroll / (total - VISIBLE_ROWS);
        int x = panel.getX() + panel.getWidth() - 10;
        graphics.fill(x, trackY, x + 2, trackY + trackHeight, 0xFF5A5A5A);
        graphics.fill(x, thumbY, x + 2, thumbY + thumbHeight, 0xFFE0E0E0);
    }

    private boolean isDeletePending(UUID id) {
        return id.equals(pendingDelete) && Util.getMillis() <= pendingDeleteUntil;
    }

    private UUID selectedHotbar() {
        return handler.get().map(PlayerFilterStampHandler::getSelectedHotbar).orElse(null);
    }

    /**
     * Matches are case-insensitive substrings under Locale.ROOT, an empty query keeps every
     * hotbar, and the order is whatever the handler map's entry set yields.
     */
    private List<Map.Entry<UUID, FStampsHotbar>> filteredHotbars() {
        String query = searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        return handler.get().map(value -> value.getHotbars().entrySet().stream()
                .filter(entry -> query.isEmpty() || entry.getValue().getName().toLowerCase(Locale.ROOT).contains(query))
                .toList()).orElse(List.of());
    }

    /**
     * Holds the hotbar's id, the name copied at refresh time, and the row, select and delete
     * rectangles used for both drawing and hit tests.
     */
    private record HotbarTarget(UUID id, String name, Rect2i row, Rect2i select, Rect2i delete) {}
}
