/*
 * Adds a full-screen overlay widget to the player inventory, the creative inventory and Create
 * filter screens that shows and edits the filter stamps saved for the player's current hotbar.
 * Every render and most input paths first call refreshState. It re-derives the view mode, takes a
 * snapshot of the handler's stamps, lays out the panel and mode switch, and rebuilds the
 * hit-target lists that the draw and click code then read. Edits go to the server as payloads, and
 * the drawer shows their effect only when a later refresh reads the handler again. In the player
 * inventory the widget also moves the container and recipe button, and hands the left side back
 * and forth with the recipe book.
 */
package com.rensatro.filterstamp.client.gui.inventory;

import com.simibubi.create.content.logistics.filter.AbstractFilterMenu;
import com.simibubi.create.content.logistics.filter.AbstractFilterScreen;
import com.simibubi.create.content.logistics.filter.AttributeFilterScreen;
import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.menu.GhostItemSubmitPacket;
import com.rensatro.filterstamp.client.ClientEvents;
import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.mixins.client.AbstractContainerScreenAccessor;
import com.rensatro.filterstamp.network.payload.c2s.AddFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.AddSlotToFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.MoveFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.RemoveFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.RemoveSlotFromFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.SetItemFromFilterSlotPayload;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.annotation.Nullable;

import net.createmod.catnip.platform.CatnipServices;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * The widget's bounds are reset to the whole screen on every refresh, so AbstractWidget's own hit
 * test does not filter events. Each input handler decides for itself whether the pointer is over a
 * drawer target and returns true only to consume the event.
 */
public class FilterStampDrawerWidget extends AbstractWidget {
    /**
     * The drawer's sprites and items are translated 300 units toward the viewer so they draw over
     * the container's slots and items.
     */
    private static final float DRAWER_Z = 300.0F;
    private static final int CONTROLS_WIDTH = 7;
    private static final int CONTROLS_HEIGHT = 15;
    private static final int CONTROL_ICON_SIZE = 3;
    private static final int CONTROL_ICON_STEP = 4;
    private static final int PANEL_GAP = 4;
    /**
     * Rows are 15 pixels tall but placed 16 apart, which leaves a one-pixel gap between stamps.
     */
    private static final int COMPACT_STAMP_HEIGHT = 15;
    private static final int COMPACT_ROW_STEP = 16;
    private static final int COMPACT_SLOT_SIZE = 15;
    private static final int COMPACT_ADD_SLOT_WIDTH = 8;
    private static final int COMPACT_ADD_STAMP_WIDTH = 11;
    /**
     * A one-slot row is 15 (slot) + 8 (add-slot tab) + 3 (hidden overlap) = 26 wide, and a
     * two-slot row is 15 + 15 + 3 = 33 wide.
     */
    private static final int COMPACT_ONE_SLOT_WIDTH = 26;
    private static final int COMPACT_TWO_SLOTS_WIDTH = 33;
    /**
     * Each stamp row ends 3 pixels to the right of its visible edge, so that strip lies under the
     * container background drawn after renderStampBackgroundBelowContainer.
     */
    private static final int COMPACT_HIDDEN_OVERLAP = 3;
    private static final int COMPACT_CONTROLS_WIDTH = 7;

    private static final ResourceLocation ADD_STAMP_SPRITE = FilterStampGuiRender.sprite("add_stamp");
    private static final ResourceLocation ONE_SLOT_SPRITE = FilterStampGuiRender.sprite("stamp_one_slot");
    private static final ResourceLocation TWO_SLOTS_SPRITE = FilterStampGuiRender.sprite("stamp_two_slots");
    private static final ResourceLocation VIEW_SELECTOR_SPRITE = FilterStampGuiRender.sprite("view_selector");
    private static final ResourceLocation VIEW_CURRENT_SPRITE = FilterStampGuiRender.sprite("view_current");
    private static final ResourceLocation VIEW_HIDDEN_SPRITE = FilterStampGuiRender.sprite("view_hidden");
    private static final ResourceLocation VIEW_HOVERED_SPRITE = FilterStampGuiRender.sprite("view_hovered");
    private static final ResourceLocation SELECTED_MARKER_SPRITE = FilterStampGuiRender.sprite("selected_marker");
    private static final ResourceLocation CONTROLS_SPRITE = FilterStampGuiRender.sprite("stamp_controls");
    private static final ResourceLocation ARROW_DOWN_SPRITE = FilterStampGuiRender.sprite("stamp_arrow_down");
    private static final ResourceLocation ARROW_DOWN_HOVERED_SPRITE = FilterStampGuiRender.sprite("stamp_arrow_down_hovered");
    private static final ResourceLocation DELETE_SPRITE = FilterStampGuiRender.sprite("stamp_delete");
    private static final ResourceLocation DELETE_HOVERED_SPRITE = FilterStampGuiRender.sprite("stamp_delete_hovered");
    private static final ResourceLocation CONFIRM_SPRITE = FilterStampGuiRender.sprite("stamp_confirm");
    private static final ResourceLocation CONFIRM_HOVERED_SPRITE = FilterStampGuiRender.sprite("stamp_confirm_hovered");
    private static final ResourceLocation SLOT_DELETE_SPRITE = FilterStampGuiRender.sprite("slot_delete");
    /**
     * A second click on a row's delete icon within 1000 ms of the first removes the filter; a
     * later click starts a new confirmation window.
     */
    private static final long DELETE_CONFIRM_MS = 1000L;
    /**
     * An empty slot must be held for 500 ms before a remove-slot payload is sent.
     */
    private static final long SLOT_DELETE_HOLD_MS = 500L;
    /**
     * After a hold is released or cancelled, the slot keeps a 5% progress fill for 180 ms.
     */
    private static final long SLOT_DELETE_PREVIEW_MS = 180L;
    /**
     * A saved-item drag only counts once the pointer is at least 3 pixels (squared distance 9)
     * from where the press began.
     */
    private static final double DRAG_DISTANCE_SQUARED = 9.0D;
    /**
     * Shared by every instance, so reopening the player or creative inventory restores the last
     * mode chosen there. refreshState resets it to HIDDEN when CURRENT stops being usable.
     */
    private static ViewMode rememberedInventoryMode = ViewMode.HIDDEN;

    private final AbstractContainerScreen<?> screen;
    @Nullable
    private final InventoryScreen inventoryScreen;
    @Nullable
    private final CreativeModeInventoryScreen creativeScreen;
    @Nullable
    private final AbstractWidget recipeButton;
    /**
     * An immutable copy of the creative screen's widgets, shifted sideways by moveInventoryTo
     * whenever the creative container's left edge moves.
     */
    private final List<AbstractWidget> creativeWidgets;
    private final FilterStampHotbarSelector selector;
    private ViewMode mode;
    /**
     * Null on Create filter screens and on creative tabs other than the inventory tab, which
     * leaves no mode switch to draw or click.
     */
    private Rect2i modeTarget;
    /**
     * Null while HIDDEN; otherwise the rectangle the current mode draws in.
     */
    private Rect2i panel;
    /**
     * Returned by getExtraArea: equal to the panel when one exists, else a zero-size rectangle at
     * the container's top-left corner.
     */
    private Rect2i extraArea;
    /**
     * An immutable snapshot taken on each refresh; every filterIndex in the targets indexes into
     * this list.
     */
    private List<FStampHolder> filters = List.of();
    private StampTargets stampTargets = StampTargets.EMPTY;
    /**
     * Index of the filter waiting for a confirming delete click, or -1 when none is pending.
     */
    private int pendingFilterDelete = -1;
    private long pendingFilterDeleteUntil;
    /**
     * The held filter, slot and mouse button are -1 when no slot-delete hold or preview is being
     * tracked.
     */
    private int heldFilterIndex = -1;
    private int heldSlotIndex = -1;
    private int heldMouseButton = -1;
    private long slotDeleteStarted;
    private long slotDeletePreviewUntil;
    private boolean slotDeleteHolding;
    /**
     * EMPTY when no saved item is being dragged; otherwise a one-item copy of the stamp slot's
     * stack.
     */
    private ItemStack draggedSavedStack = ItemStack.EMPTY;
    private double savedDragStartX;
    private double savedDragStartY;
    private boolean savedItemDragging;
    /**
     * True only while SELECTOR has moved the player inventory; HIDDEN and CURRENT use it to decide
     * whether to restore the vanilla position.
     */
    private boolean ownsInventoryPosition;
    /**
     * Set when the drawer hid itself because the recipe book opened; recipeBookReturnMode holds
     * the mode to restore when the book closes.
     */
    private boolean hiddenForRecipeBook;
    private boolean recipeBookWasVisible;
    private ViewMode recipeBookReturnMode = ViewMode.HIDDEN;

    /**
     * Creative widgets are copied so their later shifting does not depend on the caller's list.
     */
    public FilterStampDrawerWidget(
            final AbstractContainerScreen<?> screen,
            @Nullable final AbstractWidget recipeButton,
            final List<AbstractWidget> creativeWidgets
    ) {
        super(0, 0, screen.width, screen.height, Component.translatable("gui.filter_stamp.drawer"));
        this.screen = screen;
        this.inventoryScreen = screen instanceof InventoryScreen inventory ? inventory : null;
        this.creativeScreen = screen instanceof CreativeModeInventoryScreen creative ? creative : null;
        this.recipeButton = recipeButton;
        this.creativeWidgets = List.copyOf(creativeWidgets);
        // Create filter screens start in CURRENT, but refreshCreateLayout re-derives their mode
        // from hotbar validity on every refresh.
        this.mode = this.isPlayerInventoryScreen() ? rememberedInventoryMode : ViewMode.CURRENT;
        this.selector = new FilterStampHotbarSelector(this::getHandler, this::playClickSound);
        // If the recipe book is already open, the drawer starts hidden and remembers the mode to
        // restore. recipeBookWasVisible is set first so syncRecipeBookState does not treat the
        // open book as a new transition.
        if (this.inventoryScreen != null && this.inventoryScreen.getRecipeBookComponent().isVisible()) {
            this.recipeBookWasVisible = true;
            if (this.mode != ViewMode.HIDDEN) {
                this.recipeBookReturnMode = this.mode;
                this.hiddenForRecipeBook = true;
                this.mode = ViewMode.HIDDEN;
            }
        }
        this.refreshState();
    }

    /**
     * On Create filter screens drawing is left to renderOverCreateContainer. The two entry points
     * test the same condition in opposite ways, so at most one of them draws on a given screen.
     */
    @Override
    protected void renderWidget(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        if (!(this.screen instanceof AbstractFilterScreen)) {
            this.renderInterface(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public void renderOverCreateContainer(
            final GuiGraphics guiGraphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        if (this.screen instanceof AbstractFilterScreen<?>) {
            this.renderInterface(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * The steps run in a fixed order: refresh layout and targets, drop expired confirmations, then
     * advance the slot-delete hold. The hold step may send a remove-slot payload before anything
     * is drawn. The finally block pops the pose even on the early return for a hidden drawer.
     */
    private void renderInterface(
            final GuiGraphics guiGraphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        this.refreshState();
        this.expireConfirmations();
        this.updateSlotDeleteHold(mouseX, mouseY);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, DRAWER_Z);
        try {
            // The mode switch is drawn even while hidden, so the drawer can be reopened.
            if (this.modeTarget != null) {
                this.renderModeSwitch(guiGraphics, mouseX, mouseY);
            }
            if (this.mode == ViewMode.HIDDEN || this.panel == null) {
                return;
            }
            if (this.mode == ViewMode.SELECTOR) {
                this.selector.render(guiGraphics, mouseX, mouseY, partialTick);
            } else {
                this.renderCurrentHotbar(guiGraphics, mouseX, mouseY);
            }
            this.renderSavedItemDrag(guiGraphics, mouseX, mouseY);
            // On Create screens tooltips are drawn here. On player inventory screens they come
            // from renderTooltipOverContainer instead. Both paths show no tooltip while a saved
            // item is dragged.
            if (!this.isPlayerInventoryScreen() && this.draggedSavedStack.isEmpty()) {
                this.renderHoveredTooltip(guiGraphics, mouseX, mouseY);
            }
        } finally {
            guiGraphics.pose().popPose();
        }
    }

    /**
     * Tooltip pass for player inventory screens only. It uses z 500, above the 300 used for the
     * drawer, so tooltips cover drawer sprites.
     */
    public void renderTooltipOverContainer(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        if (!this.isPlayerInventoryScreen() || !this.draggedSavedStack.isEmpty()) {
            return;
        }
        this.refreshState();
        if (this.mode == ViewMode.HIDDEN) {
            return;
        }
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, 500.0F);
        try {
            this.renderHoveredTooltip(guiGraphics, mouseX, mouseY);
        } finally {
            guiGraphics.pose().popPose();
        }
    }

    /**
     * Draws only the stamp row backgrounds and the add-stamp tab, and only in CURRENT. Items,
     * markers and controls come later from renderCurrentHotbar. The sprite choice uses the same
     * two-or-more-items test that refreshStampTargets uses for row width, so sprite and hit area
     * line up.
     */
    public void renderStampBackgroundBelowContainer(final GuiGraphics guiGraphics) {
        this.refreshState();
        if (this.mode != ViewMode.CURRENT) {
            return;
        }
        for (final FilterControlsTarget target : this.stampTargets.controls()) {
            // The controls list and the filters snapshot come from the same refreshState call, so
            // the index is within range.
            final FStampHolder stamp = this.filters.get(target.filterIndex());
            final ResourceLocation sprite = stamp.getItems().size() >= 2 ? TWO_SLOTS_SPRITE : ONE_SLOT_SPRITE;
            final Rect2i area = target.row();
            guiGraphics.blitSprite(
                    sprite,
                    area.getX(),
                    area.getY(),
                    area.getWidth(),
                    area.getHeight()
            );
        }

        final Rect2i addFilter = this.stampTargets.addFilter();
        if (addFilter != null) {
            guiGraphics.blitSprite(
                    ADD_STAMP_SPRITE,
                    addFilter.getX(),
                    addFilter.getY(),
                    addFilter.getWidth(),
                    addFilter.getHeight()
            );
        }
    }

    /**
     * The hovered sprite replaces the mode's sprite. It is drawn at 14x14 to match the rectangle
     * built by getModeTarget.
     */
    private void renderModeSwitch(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        ResourceLocation sprite = switch (this.mode) {
            case HIDDEN -> VIEW_HIDDEN_SPRITE;
            case CURRENT -> VIEW_CURRENT_SPRITE;
            case SELECTOR -> VIEW_SELECTOR_SPRITE;
        };
        if (FilterStampPanelLayout.contains(this.modeTarget, mouseX, mouseY)) {
            sprite = VIEW_HOVERED_SPRITE;
        }

        guiGraphics.blitSprite(sprite, this.modeTarget.getX(), this.modeTarget.getY(), 14, 14);
    }

    /**
     * With no local player the selected index is -1, which matches no row, so no marker is drawn.
     */
    private void renderCurrentHotbar(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        final int selected = this.getHandler().map(PlayerFilterStampHandler::getSelectedStamp).orElse(-1);

        for (final FilterControlsTarget target : this.stampTargets.controls()) {
            final Rect2i area = target.row();
            if (target.filterIndex() == selected) {
                // The selected marker is a 1x13 strip just left of the row, inset one pixel from
                // its top.
                guiGraphics.blitSprite(
                        SELECTED_MARKER_SPRITE,
                        area.getX() - 1,
                        area.getY() + 1,
                        1,
                        13
                );
            }

            // A row's controls show while the pointer is over the row or its controls strip, and
            // stay visible during a pending delete so the confirm icon can still be clicked.
            final boolean showControls = FilterStampPanelLayout.contains(area, mouseX, mouseY)
                    || FilterStampPanelLayout.contains(target.background(), mouseX, mouseY)
                    || this.isFilterDeletePending(target.filterIndex());
            if (showControls) {
                this.renderFilterControls(guiGraphics, target, mouseX, mouseY);
            }
        }

        for (final ItemTarget target : this.stampTargets.items()) {
            // An empty stack here is an existing but unset slot in the stamp; it shows the
            // hold-to-delete overlay instead of an item.
            if (target.stack().isEmpty()) {
                this.renderSlotDeleteAffordance(guiGraphics, target, mouseX, mouseY);
                continue;
            }

            FilterStampGuiRender.renderSmallItem(guiGraphics, target.stack(), target.area());
        }
    }

    private void renderFilterControls(
            final GuiGraphics guiGraphics,
            final FilterControlsTarget target,
            final int mouseX,
            final int mouseY
    ) {
        final Rect2i background = target.background();
        guiGraphics.blitSprite(
                CONTROLS_SPRITE,
                background.getX(),
                background.getY(),
                background.getWidth(),
                background.getHeight()
        );

        // Up and down both use the down-arrow sprites and differ only in the final argument passed
        // to renderControlIcon.
        FilterStampGuiRender.renderControlIcon(
                guiGraphics,
                ARROW_DOWN_SPRITE,
                ARROW_DOWN_HOVERED_SPRITE,
                target.up(),
                mouseX,
                mouseY,
                true
        );

        // While a delete is pending for this row, the delete icon and its hover form are replaced
        // by the confirm icons.
        final ResourceLocation deleteSprite = this.isFilterDeletePending(target.filterIndex())
                ? CONFIRM_SPRITE
                : DELETE_SPRITE;
        final ResourceLocation deleteHovered = this.isFilterDeletePending(target.filterIndex())
                ? CONFIRM_HOVERED_SPRITE
                : DELETE_HOVERED_SPRITE;
        FilterStampGuiRender.renderControlIcon(
                guiGraphics,
                deleteSprite,
                deleteHovered,
                target.delete(),
                mouseX,
                mouseY,
                false
        );

        FilterStampGuiRender.renderControlIcon(
                guiGraphics,
                ARROW_DOWN_SPRITE,
                ARROW_DOWN_HOVERED_SPRITE,
                target.down(),
                mouseX,
                mouseY,
                false
        );
    }

    /**
     * The overlay is drawn when the slot is hovered, or when it is the held slot and a hold or its
     * short release preview is still running.
     */
    private void renderSlotDeleteAffordance(
            final GuiGraphics guiGraphics,
            final ItemTarget target,
            final int mouseX,
            final int mouseY
    ) {
        if (!this.canDeleteSlot(target)) {
            return;
        }

        final boolean hovered = FilterStampPanelLayout.contains(target.area(), mouseX, mouseY);
        final boolean tracked = this.matchesHeldSlot(target)
                && (this.slotDeleteHolding || Util.getMillis() < this.slotDeletePreviewUntil);
        if (!hovered && !tracked) {
            return;
        }

        final float progress = this.getSlotDeleteProgress(target);
        if (progress > 0.0F) {
            // For a 15-pixel slot, innerHeight is 10. Progress 0.05 gives ceil(0.5) = 1 pixel and
            // progress 1.0 gives 10 pixels, rising from a bottom edge 2 pixels above the slot's
            // bottom.
            final int innerHeight = target.area().getHeight() - 5;
            final int filledHeight = Math.max(1, Mth.ceil(innerHeight * progress));
            final int fillBottom = target.area().getY() + target.area().getHeight() - 2;
            guiGraphics.fill(
                    target.area().getX() + 3,
                    fillBottom - filledHeight,
                    target.area().getX() + target.area().getWidth() - 2,
                    fillBottom,
                    0xAA555555
            );
        }

        guiGraphics.blitSprite(
                SLOT_DELETE_SPRITE,
                target.area().getX() + 1,
                target.area().getY(),
                target.area().getWidth(),
                target.area().getHeight()
        );
    }

    /**
     * Nothing is drawn until the pointer has moved 3 pixels. Setting savedItemDragging here means
     * a later release still drops the item even if the pointer has moved back within 3 pixels of
     * the start.
     */
    private void renderSavedItemDrag(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        if (this.draggedSavedStack.isEmpty() || !this.hasSavedDragMoved(mouseX, mouseY)) {
            return;
        }

        this.savedItemDragging = true;
        for (final CreateSlotTarget target : this.getCreateSlotTargets()) {
            final boolean hovered = FilterStampPanelLayout.contains(target.area(), mouseX, mouseY);
            // Every active Create slot target is tinted green, and the one under the pointer gets
            // a stronger, more opaque tint.
            guiGraphics.fill(
                    target.area().getX(),
                    target.area().getY(),
                    target.area().getX() + target.area().getWidth(),
                    target.area().getY() + target.area().getHeight(),
                    hovered ? 0x994CC919 : 0x5513C90A
            );
        }

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, 500.0F);
        // Item icons are 16 pixels, so subtracting 8 centres the dragged item on the cursor.
        guiGraphics.renderItem(this.draggedSavedStack, mouseX - 8, mouseY - 8);
        guiGraphics.pose().popPose();
    }

    /**
     * Only the first match gets a tooltip, checked in this order: mode switch, selector, saved
     * items, add-slot tabs, row controls, then the add-filter tab.
     */
    private void renderHoveredTooltip(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        final Font font = Minecraft.getInstance().font;
        if (this.modeTarget != null && FilterStampPanelLayout.contains(this.modeTarget, mouseX, mouseY)) {
            // The key is built from the lower-cased mode name, for example
            // gui.filter_stamp.mode.selector.
            guiGraphics.renderTooltip(font, Component.translatable(
                    "gui.filter_stamp.mode." + this.mode.name().toLowerCase(Locale.ROOT)
            ), mouseX, mouseY);
            return;
        }
        if (this.mode == ViewMode.SELECTOR) {
            this.selector.renderTooltip(guiGraphics, mouseX, mouseY);
            return;
        }

        for (final ItemTarget target : this.stampTargets.items()) {
            if (!target.stack().isEmpty() && FilterStampPanelLayout.contains(target.area(), mouseX, mouseY)) {
                guiGraphics.renderTooltip(font, target.stack(), mouseX, mouseY);
                return;
            }
        }

        for (final AddSlotTarget target : this.stampTargets.addSlots()) {
            if (FilterStampPanelLayout.contains(target.area(), mouseX, mouseY)) {
                guiGraphics.renderTooltip(
                        font,
                        Component.translatable("gui.filter_stamp.add_slot", target.filterIndex() + 1),
                        mouseX,
                        mouseY
                );
                return;
            }
        }

        for (final FilterControlsTarget target : this.stampTargets.controls()) {
            if (FilterStampPanelLayout.contains(target.up(), mouseX, mouseY)) {
                guiGraphics.renderTooltip(font, Component.translatable("gui.filter_stamp.move_up"), mouseX, mouseY);
                return;
            }
            if (FilterStampPanelLayout.contains(target.delete(), mouseX, mouseY)) {
                guiGraphics.renderTooltip(
                        font,
                        Component.translatable(
                                this.isFilterDeletePending(target.filterIndex())
                                        ? "gui.filter_stamp.confirm_delete"
                                        : "gui.filter_stamp.delete_filter"
                        ),
                        mouseX,
                        mouseY
                );
                return;
            }
            if (FilterStampPanelLayout.contains(target.down(), mouseX, mouseY)) {
                guiGraphics.renderTooltip(font, Component.translatable("gui.filter_stamp.move_down"), mouseX, mouseY);
                return;
            }
        }

        if (FilterStampPanelLayout.contains(this.stampTargets.addFilter(), mouseX, mouseY)) {
            guiGraphics.renderTooltip(
                    font,
                    Component.translatable("gui.filter_stamp.add_filter"),
                    mouseX,
                    mouseY
            );
        }
    }

    /**
     * The order matters. The recipe-button intercept comes first, then the mode switch. While
     * hidden, the click falls through to the screen. SELECTOR hands every click to the selector.
     * CURRENT checks row controls, then saved slots, then the add-filter and add-slot tabs.
     */
    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        if (!this.active || !this.visible) {
            return false;
        }
        this.refreshState();
        if (this.handleRecipeBookClick(mouseX, mouseY, button)) {
            return true;
        }
        if (this.modeTarget != null
                && button == GLFW.GLFW_MOUSE_BUTTON_LEFT
                && FilterStampPanelLayout.contains(this.modeTarget, mouseX, mouseY)) {
            this.cycleMode();
            this.playClickSound();
            return true;
        }
        if (this.mode == ViewMode.HIDDEN || this.panel == null) {
            return false;
        }
        if (this.mode == ViewMode.SELECTOR) {
            return this.selector.mouseClicked(mouseX, mouseY, button);
        }
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.handleFilterControlClick(mouseX, mouseY)) {
            return true;
        }

        final Optional<ItemTarget> clicked = this.getItemTargetAt(mouseX, mouseY);
        if (clicked.isPresent()) {
            final ItemTarget target = clicked.get();
            // The stack on the cursor of the container menu; it decides between placing an item
            // and starting a delete hold.
            final ItemStack carried = this.screen.getMenu().getCarried();
            // Right-clicking a filled slot clears it by sending EMPTY through setItem.
            if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && !target.stack().isEmpty()) {
                this.setItem(target, ItemStack.EMPTY);
                this.playClickSound();
                return true;
            }
            // A press of either button on an empty slot, with nothing on the cursor, starts a hold
            // instead of an immediate action.
            if (target.stack().isEmpty() && carried.isEmpty() && this.canDeleteSlot(target)) {
                this.beginSlotDeleteHold(target, button);
                return true;
            }
            // A left click with a cursor stack saves a one-item copy into the slot and leaves the
            // cursor stack as it is.
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && !carried.isEmpty()) {
                this.setItem(target, carried);
                this.playClickSound();
                return true;
            }
            // Dragging a saved item out is offered only on Create filter screens, the only place
            // acceptSavedItemOnCreate can drop it.
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT
                    && !target.stack().isEmpty()
                    && this.screen instanceof AbstractFilterScreen<?>) {
                this.beginSavedItemDrag(target.stack(), mouseX, mouseY);
                return true;
            }
            // Any other click on a slot is still consumed, so it never reaches the container
            // underneath.
            return true;
        }

        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT
                && FilterStampPanelLayout.contains(this.stampTargets.addFilter(), mouseX, mouseY)) {
            PacketDistributor.sendToServer(AddFilterPayload.INSTANCE);
            this.playClickSound();
            return true;
        }
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            for (final AddSlotTarget target : this.stampTargets.addSlots()) {
                if (FilterStampPanelLayout.contains(target.area(), mouseX, mouseY)) {
                    PacketDistributor.sendToServer(new AddSlotToFilterPayload(target.filterIndex()));
                    this.playClickSound();
                    return true;
                }
            }
        }

        // Clicks that hit no action are still consumed when they land on any drawer element, so
        // gaps in the drawer do not click the container behind it.
        return this.isOverCurrentHotbar(mouseX, mouseY);
    }

    /**
     * Takes over a left click on the recipe button while the drawer is shown. refreshState has
     * already closed the book for a shown drawer, so toggling here opens it. Setting
     * recipeBookWasVisible keeps syncRecipeBookState from handling the same change again, and the
     * drawer comes back when the book closes.
     */
    private boolean handleRecipeBookClick(final double mouseX, final double mouseY, final int button) {
        if (this.inventoryScreen == null
                || this.recipeButton == null
                || this.mode == ViewMode.HIDDEN
                || button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return false;
        }

        final Rect2i area = new Rect2i(
                this.recipeButton.getX(),
                this.recipeButton.getY(),
                this.recipeButton.getWidth(),
                this.recipeButton.getHeight()
        );
        if (!FilterStampPanelLayout.contains(area, mouseX, mouseY)) {
            return false;
        }

        this.recipeBookReturnMode = this.mode;
        this.hiddenForRecipeBook = true;
        this.mode = ViewMode.HIDDEN;
        this.resetTransientInteractions();
        this.inventoryScreen.getRecipeBookComponent().toggleVisibility();
        this.recipeBookWasVisible = true;
        this.restoreVanillaInventoryPosition();
        this.playClickSound();
        return true;
    }

    /**
     * Up sends direction -1 and down sends +1. Delete takes two clicks: a first click at t=0 arms
     * the row until t=1000; a second click at t=800 sends RemoveFilterPayload; a second click at
     * t=1200 only arms it again.
     */
    private boolean handleFilterControlClick(final double mouseX, final double mouseY) {
        for (final FilterControlsTarget target : this.stampTargets.controls()) {
            if (FilterStampPanelLayout.contains(target.up(), mouseX, mouseY)) {
                this.moveFilter(target.filterIndex(), -1);
                return true;
            }
            if (FilterStampPanelLayout.contains(target.down(), mouseX, mouseY)) {
                this.moveFilter(target.filterIndex(), 1);
                return true;
            }
            if (FilterStampPanelLayout.contains(target.delete(), mouseX, mouseY)) {
                final long now = Util.getMillis();
                if (this.pendingFilterDelete == target.filterIndex() && now <= this.pendingFilterDeleteUntil) {
                    PacketDistributor.sendToServer(new RemoveFilterPayload(target.filterIndex()));
                    this.pendingFilterDelete = -1;
                } else {
                    this.pendingFilterDelete = target.filterIndex();
                    this.pendingFilterDeleteUntil = now + DELETE_CONFIRM_MS;
                }
                this.playClickSound();
                return true;
            }
        }
        return false;
    }

    /**
     * Hit test shared by click and release handling. It covers the add-filter tab, saved slots,
     * add-slot tabs, and each row with its controls strip.
     */
    private boolean isOverCurrentHotbar(final double mouseX, final double mouseY) {
        if (FilterStampPanelLayout.contains(this.stampTargets.addFilter(), mouseX, mouseY)) {
            return true;
        }

        for (final ItemTarget target : this.stampTargets.items()) {
            if (FilterStampPanelLayout.contains(target.area(), mouseX, mouseY)) {
                return true;
            }
        }

        for (final AddSlotTarget target : this.stampTargets.addSlots()) {
            if (FilterStampPanelLayout.contains(target.area(), mouseX, mouseY)) {
                return true;
            }
        }

        for (final FilterControlsTarget target : this.stampTargets.controls()) {
            if (FilterStampPanelLayout.contains(target.row(), mouseX, mouseY)
                    || FilterStampPanelLayout.contains(target.background(), mouseX, mouseY)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The pending delete is cleared because a move shifts filter indices, and the pending index
     * could then name a different filter.
     */
    private void moveFilter(final int filterIndex, final int direction) {
        PacketDistributor.sendToServer(new MoveFilterPayload(filterIndex, direction));
        this.pendingFilterDelete = -1;
        this.playClickSound();
    }

    /**
     * Drag events are claimed while a saved item has moved past the threshold, or while a
     * slot-delete hold is running with the same button, so the screen does not also handle them.
     */
    @Override
    public boolean mouseDragged(
            final double mouseX,
            final double mouseY,
            final int button,
            final double dragX,
            final double dragY
    ) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT
                && !this.draggedSavedStack.isEmpty()
                && this.hasSavedDragMoved(mouseX, mouseY)) {
            this.savedItemDragging = true;
            return true;
        }
        return this.slotDeleteHolding && button == this.heldMouseButton;
    }

    /**
     * Releasing the left button during a saved-item drag always ends the drag. It drops the item
     * only if the drag passed the threshold at some point or the release point is far enough away,
     * so a plain click drops nothing.
     */
    @Override
    public boolean mouseReleased(final double mouseX, final double mouseY, final int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && !this.draggedSavedStack.isEmpty()) {
            if (this.savedItemDragging || this.hasSavedDragMoved(mouseX, mouseY)) {
                this.acceptSavedItemOnCreate(mouseX, mouseY);
            }
            this.resetSavedItemDrag();
            return true;
        }
        this.onAnyMouseReleased(button);
        // In SELECTOR, a release is consumed only inside the panel; in other modes only over a
        // drawer element.
        return this.mode == ViewMode.SELECTOR
                ? FilterStampPanelLayout.contains(this.panel, mouseX, mouseY)
                : this.isOverCurrentHotbar(mouseX, mouseY);
    }

    @Override
    public boolean mouseScrolled(
            final double mouseX,
            final double mouseY,
            final double scrollX,
            final double scrollY
    ) {
        this.refreshState();
        // Scroll input is used only in SELECTOR, and only the vertical amount is passed on.
        return this.mode == ViewMode.SELECTOR && this.selector.mouseScrolled(mouseX, mouseY, scrollY);
    }

    @Override
    public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers) {
        // SELECTOR gives the selector first claim on keys, and Escape then hides the drawer
        // instead of closing the screen. In CURRENT, Up and Down move the selected stamp. Escape
        // hides the drawer only on player inventory screens; on Create screens it passes through.
        if (!this.active || !this.visible || this.mode == ViewMode.HIDDEN) {
            return false;
        }
        if (this.mode == ViewMode.SELECTOR) {
            if (this.selector.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                this.setMode(ViewMode.HIDDEN);
                return true;
            }
            return false;
        }
        if (keyCode == GLFW.GLFW_KEY_UP) {
            ClientEvents.moveSelectedStamp(true);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            ClientEvents.moveSelectedStamp(false);
            return true;
        }
        if (this.isPlayerInventoryScreen() && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.setMode(ViewMode.HIDDEN);
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(final char codePoint, final int modifiers) {
        return this.mode == ViewMode.SELECTOR && this.selector.charTyped(codePoint, modifiers);
    }

    /**
     * Ends a hold only when the released button is the one that started it, then starts the short
     * preview window. It takes only the button, so a release ends the hold wherever the pointer
     * is.
     */
    public void onAnyMouseReleased(final int button) {
        if (this.slotDeleteHolding && button == this.heldMouseButton) {
            this.slotDeleteHolding = false;
            this.slotDeletePreviewUntil = Util.getMillis() + SLOT_DELETE_PREVIEW_MS;
            this.heldMouseButton = -1;
        }
    }

    /**
     * Refreshes first, so the rectangle matches the layout as of this call.
     */
    public Rect2i getExtraArea() {
        this.refreshState();
        return this.extraArea;
    }

    public List<ItemTarget> getVisibleItemTargets() {
        this.refreshState();
        return this.stampTargets.items();
    }

    /**
     * Targets are listed by filter index, then slot index, so the first match in that order wins.
     */
    public Optional<ItemTarget> getItemTargetAt(final double mouseX, final double mouseY) {
        return this.getVisibleItemTargets().stream()
                .filter(target -> FilterStampPanelLayout.contains(target.area(), mouseX, mouseY))
                .findFirst();
    }

    /**
     * Empty stacks are refused, so this path can fill a slot but never clear one; the return value
     * tells whether a slot was hit.
     */
    public boolean setItemAt(final double mouseX, final double mouseY, final ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        final Optional<ItemTarget> target = this.getItemTargetAt(mouseX, mouseY);
        if (target.isEmpty()) {
            return false;
        }
        this.setItem(target.get(), stack);
        return true;
    }

    /**
     * Only a one-item copy is sent, so placing a carried stack of 64 saves a single item.
     */
    private void setItem(final ItemTarget target, final ItemStack stack) {
        PacketDistributor.sendToServer(new SetItemFromFilterSlotPayload(
                target.filterIndex(),
                target.slotIndex(),
                stack.copyWithCount(1)
        ));
    }

    /**
     * Records which slot and button are held and clears any leftover preview, so progress starts
     * from the hold's own timer.
     */
    private void beginSlotDeleteHold(final ItemTarget target, final int button) {
        this.heldFilterIndex = target.filterIndex();
        this.heldSlotIndex = target.slotIndex();
        this.heldMouseButton = button;
        this.slotDeleteStarted = Util.getMillis();
        this.slotDeletePreviewUntil = 0L;
        this.slotDeleteHolding = true;
    }

    /**
     * Runs once per rendered frame. The hold is cancelled into a short preview as soon as the
     * pointer leaves the held slot or the slot stops being deletable. On completion it sends the
     * removal and clears all hold state, so no preview follows.
     */
    private void updateSlotDeleteHold(final int mouseX, final int mouseY) {
        if (!this.slotDeleteHolding) {
            return;
        }

        final Optional<ItemTarget> target = this.getItemTargetAt(mouseX, mouseY);
        if (target.isEmpty() || !this.matchesHeldSlot(target.get()) || !this.canDeleteSlot(target.get())) {
            this.slotDeleteHolding = false;
            this.slotDeletePreviewUntil = Util.getMillis() + SLOT_DELETE_PREVIEW_MS;
            return;
        }

        if (this.getSlotDeleteProgress(target.get()) >= 1.0F) {
            PacketDistributor.sendToServer(new RemoveSlotFromFilterPayload(this.heldFilterIndex, this.heldSlotIndex));
            this.clearSlotDeleteHold();
            this.playClickSound();
        }
    }

    /**
     * While holding, progress starts at 0.05 and reaches 1.0 at 500 ms. At 250 ms it is 0.05 + 0.5
     * * 0.95 = 0.525. After release it stays at 0.05 until the preview ends, then drops to 0.
     */
    private float getSlotDeleteProgress(final ItemTarget target) {
        if (!this.matchesHeldSlot(target)) {
            return 0.0F;
        }
        if (this.slotDeleteHolding) {
            final float elapsed = (Util.getMillis() - this.slotDeleteStarted) / (float) SLOT_DELETE_HOLD_MS;
            return Mth.clamp(0.05F + elapsed * 0.95F, 0.05F, 1.0F);
        }
        return Util.getMillis() < this.slotDeletePreviewUntil ? 0.05F : 0.0F;
    }

    /**
     * A slot can be deleted only when it is empty and valid, nothing is on the cursor, and no JEI
     * or saved-item drag is running. The valid-slot test requires filterIndex to fall within the
     * current snapshot.
     */
    private boolean canDeleteSlot(final ItemTarget target) {
        return target.stack().isEmpty()
                && this.screen.getMenu().getCarried().isEmpty()
                && !FilterStampDragState.isJeiDragging()
                && this.draggedSavedStack.isEmpty()
                && target.filterIndex() >= 0
                && target.filterIndex() < this.filters.size();
    }

    private boolean matchesHeldSlot(final ItemTarget target) {
        return this.heldFilterIndex == target.filterIndex() && this.heldSlotIndex == target.slotIndex();
    }

    private void clearSlotDeleteHold() {
        this.heldFilterIndex = -1;
        this.heldSlotIndex = -1;
        this.heldMouseButton = -1;
        this.slotDeleteHolding = false;
        this.slotDeletePreviewUntil = 0L;
    }

    /**
     * savedItemDragging stays false until the pointer passes the distance threshold.
     */
    private void beginSavedItemDrag(final ItemStack stack, final double mouseX, final double mouseY) {
        this.draggedSavedStack = stack.copyWithCount(1);
        this.savedDragStartX = mouseX;
        this.savedDragStartY = mouseY;
        this.savedItemDragging = false;
    }

    /**
     * A move of (2, 2) gives 8, which is not yet a drag; a move of (3, 0) gives 9, which is.
     */
    private boolean hasSavedDragMoved(final double mouseX, final double mouseY) {
        final double x = mouseX - this.savedDragStartX;
        final double y = mouseY - this.savedDragStartY;
        return x * x + y * y >= DRAG_DISTANCE_SQUARED;
    }

    /**
     * Returns an empty list on other screens. Menu slots from 36 upward become targets whose
     * slotIndex is menuSlot - 36, so menu slot 38 maps to ghost slot 2. On attribute filter
     * screens the loop stops after menu slot 36, so at most one target is offered.
     */
    private List<CreateSlotTarget> getCreateSlotTargets() {
        if (!(this.screen instanceof AbstractFilterScreen<?> createScreen)) {
            return List.of();
        }

        final List<CreateSlotTarget> result = new ArrayList<>();
        final boolean attributeFilter = this.screen instanceof AttributeFilterScreen;
        for (int menuSlot = 36; menuSlot < createScreen.getMenu().slots.size(); menuSlot++) {
            final Slot slot = createScreen.getMenu().slots.get(menuSlot);
            if (slot.isActive()) {
                result.add(new CreateSlotTarget(new Rect2i(
                        this.screen.getGuiLeft() + slot.x,
                        this.screen.getGuiTop() + slot.y,
                        16,
                        16
                ), menuSlot - 36));
            }
            if (attributeFilter) {
                break;
            }
        }
        return result;
    }

    /**
     * Only the first target under the pointer receives the item. The ghost inventory is set
     * locally, and GhostItemSubmitPacket is sent for every filter screen except attribute filters.
     */
    private void acceptSavedItemOnCreate(final double mouseX, final double mouseY) {
        if (!(this.screen instanceof AbstractFilterScreen<?> createScreen)) {
            return;
        }

        for (final CreateSlotTarget target : this.getCreateSlotTargets()) {
            if (!FilterStampPanelLayout.contains(target.area(), mouseX, mouseY)) {
                continue;
            }

            final ItemStack stack = this.draggedSavedStack.copyWithCount(1);
            createScreen.getMenu().ghostInventory.setStackInSlot(target.slotIndex(), stack);
            if (!(this.screen instanceof AttributeFilterScreen)) {
                CatnipServices.NETWORK.sendToServer(new GhostItemSubmitPacket(stack, target.slotIndex()));
            }
            return;
        }
    }

    private void resetSavedItemDrag() {
        this.draggedSavedStack = ItemStack.EMPTY;
        this.savedItemDragging = false;
    }

    /**
     * The order matters. Recipe-book sync may change the mode, so it runs first. The filters
     * snapshot sets the row count used by the layout. In the player inventory, target positions
     * read the new panel, so the layout must come before the targets. The selector is refreshed
     * with that same panel or reset when not in use.
     */
    private void refreshState() {
        this.syncRecipeBookState();
        final PlayerFilterStampHandler handler = this.getHandler().orElse(null);
        // In the player inventory, CURRENT falls back to HIDDEN when there is no player or the
        // hotbar is not valid, and the remembered mode is cleared too.
        if (this.isPlayerInventoryScreen() && this.mode == ViewMode.CURRENT && (handler == null || !handler.isHotbarValid())) {
            this.mode = ViewMode.HIDDEN;
            rememberedInventoryMode = ViewMode.HIDDEN;
            this.resetTransientInteractions();
        }
        this.filters = handler == null || handler.getCurrentHotbarStamps() == null
                ? List.of()
                : List.copyOf(handler.getCurrentHotbarStamps());

        if (this.isPlayerInventoryScreen()) {
            this.refreshInventoryLayout();
        } else {
            this.refreshCreateLayout(handler != null && handler.isHotbarValid());
        }
        if (this.mode == ViewMode.CURRENT) {
            this.refreshStampTargets();
        } else {
            this.stampTargets = StampTargets.EMPTY;
        }
        if (this.mode == ViewMode.SELECTOR) {
            this.selector.refresh(this.panel);
        } else {
            this.selector.reset();
        }
        // Keeps the widget covering the whole screen, even after a resize.
        this.setRectangle(this.screen.width, this.screen.height, 0, 0);
    }

    /**
     * Detects changes in the recipe book by comparing with the last seen visibility. If the book
     * opens while the drawer shows, the drawer hides and remembers its mode. If the book closes
     * after that, the remembered mode comes back when it is still usable, otherwise the drawer
     * stays hidden.
     */
    private void syncRecipeBookState() {
        if (this.inventoryScreen == null) {
            return;
        }

        final boolean visible = this.inventoryScreen.getRecipeBookComponent().isVisible();
        if (visible && !this.recipeBookWasVisible && this.mode != ViewMode.HIDDEN) {
            this.recipeBookReturnMode = this.mode;
            this.hiddenForRecipeBook = true;
            this.mode = ViewMode.HIDDEN;
            this.resetTransientInteractions();
        } else if (!visible && this.recipeBookWasVisible && this.hiddenForRecipeBook) {
            this.mode = this.canUseMode(this.recipeBookReturnMode) ? this.recipeBookReturnMode : ViewMode.HIDDEN;
            this.hiddenForRecipeBook = false;
        }
        this.recipeBookWasVisible = visible;
    }

    /**
     * HIDDEN gives up the container position if this widget moved it. SELECTOR closes the recipe
     * book and moves the container right to make room for the panel. CURRENT restores the vanilla
     * position and places a column of rows to the left of the container.
     */
    private void refreshInventoryLayout() {
        if (this.mode == ViewMode.HIDDEN) {
            if (this.ownsInventoryPosition) {
                this.restoreVanillaInventoryPosition();
            }
            this.panel = null;
            this.extraArea = new Rect2i(this.screen.getGuiLeft(), this.screen.getGuiTop(), 0, 0);
        } else if (this.mode == ViewMode.SELECTOR) {
            this.closeRecipeBook();
            final int panelWidth = FilterStampHotbarSelector.WIDTH;
            final int totalWidth = panelWidth + PANEL_GAP + this.screen.getXSize();
            // The panel goes beside the container only if the panel, gap, container and a second
            // gap all fit. For example, a 100-wide panel and 176-wide container total 280, and 284
            // fits on a 400-wide screen. That gives desiredLeft = 60 + 104 = 164 and a panel x of
            // 164 - 4 - 100 = 60.
            final boolean fitsBesideInventory = totalWidth + PANEL_GAP <= this.screen.width;
            final int desiredLeft = fitsBesideInventory
                    ? (this.screen.width - totalWidth) / 2 + panelWidth + PANEL_GAP
                    : (this.screen.width - this.screen.getXSize()) / 2;
            this.moveInventoryTo(desiredLeft);
            this.ownsInventoryPosition = true;

            final int panelX = fitsBesideInventory
                    ? this.screen.getGuiLeft() - PANEL_GAP - panelWidth
                    : 2;
            // The panel top follows the container top but is kept at least 2 pixels from both
            // screen edges; the Math.max avoids an inverted range on very short screens.
            final int panelY = Mth.clamp(this.screen.getGuiTop(), 2, Math.max(2, this.screen.height - FilterStampHotbarSelector.HEIGHT - 2));
            this.panel = new Rect2i(panelX, panelY, panelWidth, FilterStampHotbarSelector.HEIGHT);
            this.extraArea = this.panel;
        } else {
            this.closeRecipeBook();
            if (this.ownsInventoryPosition) {
                this.restoreVanillaInventoryPosition();
            }

            // One row per filter, plus one row for the add-filter tab while below the maximum. For
            // example, 3 filters give 4 rows and a height of 4 * 16 - 1 = 63.
            int rows = this.filters.size() + (this.filters.size() < PlayerFilterStampHandler.MAX_SLOTS_PER_HOTBAR ? 1 : 0);
            rows = Math.max(1, rows);
            final int panelHeight = rows * COMPACT_ROW_STEP - 1;
            final int panelWidth = CONTROLS_WIDTH + COMPACT_TWO_SLOTS_WIDTH;
            // The width 7 + 33 = 40 puts the panel at guiLeft - 37. That matches a two-slot row at
            // guiLeft + 3 - 33 = guiLeft - 30, minus its 7-pixel controls strip.
            final int panelX = Math.max(2, this.screen.getGuiLeft() + 3 - panelWidth);
            // For a container 166 tall and a 63-pixel panel, the limit is 101, so the panel sits
            // 36 pixels below the container top.
            final int maxTopOffset = Math.max(2, this.screen.getYSize() - panelHeight - 2);
            final int panelY = this.screen.getGuiTop() + Math.min(36, maxTopOffset);
            this.panel = new Rect2i(panelX, panelY, panelWidth, panelHeight);
            this.extraArea = this.panel;
        }

        this.modeTarget = this.getModeTarget();
    }

    /**
     * Fixed offsets from the container corner: one for the survival inventory, another for the
     * creative inventory tab.
     */
    @Nullable
    private Rect2i getModeTarget() {
        if (this.inventoryScreen != null) {
            return new Rect2i(this.screen.getGuiLeft() + 26, this.screen.getGuiTop() + 64, 14, 14);
        }
        if (this.creativeScreen != null && this.creativeScreen.isInventoryOpen()) {
            return new Rect2i(this.screen.getGuiLeft() + 73, this.screen.getGuiTop() + 35, 14, 14);
        }
        return null;
    }

    /**
     * On Create filter screens the mode is forced from hotbar validity and there is no mode
     * switch. The panel is the bounding box of every visible row at full two-slot width, including
     * the controls strip to its left. On these screens getStampY does not read the panel, so a
     * stale panel does not affect the result.
     */
    private void refreshCreateLayout(final boolean validHotbar) {
        this.mode = validHotbar ? ViewMode.CURRENT : ViewMode.HIDDEN;
        this.modeTarget = null;
        if (!validHotbar) {
            this.panel = null;
            this.extraArea = new Rect2i(this.screen.getGuiLeft(), this.screen.getGuiTop(), 0, 0);
            return;
        }

        int visibleRows = Math.min(PlayerFilterStampHandler.MAX_SLOTS_PER_HOTBAR, this.filters.size() + (this.filters.size() < PlayerFilterStampHandler.MAX_SLOTS_PER_HOTBAR ? 1 : 0));
        visibleRows = Math.max(1, visibleRows);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int index = 0; index < visibleRows; index++) {
            final Rect2i row = this.getStampArea(index, COMPACT_TWO_SLOTS_WIDTH);
            minX = Math.min(minX, row.getX() - CONTROLS_WIDTH);
            minY = Math.min(minY, row.getY());
            maxX = Math.max(maxX, row.getX() + row.getWidth());
            maxY = Math.max(maxY, row.getY() + row.getHeight());
        }
        this.panel = new Rect2i(minX, minY, maxX - minX, maxY - minY);
        this.extraArea = this.panel;
    }

    /**
     * The width and height come from Create's attribute filter or plain filter textures, whichever
     * matches the screen.
     */
    private int getCreateBackgroundWidth() {
        return this.screen instanceof AttributeFilterScreen
                ? AllGuiTextures.ATTRIBUTE_FILTER.getWidth()
                : AllGuiTextures.FILTER.getWidth();
    }

    private int getCreateBackgroundHeight() {
        return this.screen instanceof AttributeFilterScreen
                ? AllGuiTextures.ATTRIBUTE_FILTER.getHeight()
                : AllGuiTextures.FILTER.getHeight();
    }

    /**
     * Builds a controls strip for each filter: 7 pixels wide to the left of the row, with up,
     * delete and down icons at y+2, y+6 and y+10. The row's slots come next. A stamp with one item
     * and maxSize 2 gets a 15-wide item target at x and an 8-wide add-slot tab at x+15. Slots more
     * than one past the last item get no target.
     */
    private void refreshStampTargets() {
        final List<ItemTarget> newItems = new ArrayList<>();
        final List<AddSlotTarget> newAddSlots = new ArrayList<>();
        final List<FilterControlsTarget> newControls = new ArrayList<>();
        for (int filterIndex = 0; filterIndex < this.filters.size(); filterIndex++) {
            final FStampHolder filter = this.filters.get(filterIndex);
            final boolean twoSlots = filter.getItems().size() >= 2;
            final int rowWidth = twoSlots ? COMPACT_TWO_SLOTS_WIDTH : COMPACT_ONE_SLOT_WIDTH;
            final Rect2i row = this.getStampArea(filterIndex, rowWidth);
            final int controlsX = row.getX() - COMPACT_CONTROLS_WIDTH;
            final int controlsY = row.getY();
            final Rect2i controlsBackground = new Rect2i(
                    controlsX,
                    controlsY,
                    COMPACT_CONTROLS_WIDTH,
                    COMPACT_STAMP_HEIGHT
            );
            final int iconX = controlsX + 2;
            final int iconY = controlsY + 2;
            newControls.add(new FilterControlsTarget(
                    filterIndex,
                    controlsBackground,
                    new Rect2i(iconX, iconY, CONTROL_ICON_SIZE, CONTROL_ICON_SIZE),
                    new Rect2i(iconX, iconY + CONTROL_ICON_STEP, CONTROL_ICON_SIZE, CONTROL_ICON_SIZE),
                    new Rect2i(iconX, iconY + CONTROL_ICON_STEP * 2, CONTROL_ICON_SIZE, CONTROL_ICON_SIZE),
                    row
            ));
            final List<ItemStack> items = filter.getItems();
            for (int slotIndex = 0; slotIndex < filter.maxSize(); slotIndex++) {
                // The second slot is drawn narrow only while it serves as the add-slot tab of a
                // one-item stamp.
                final int targetWidth = slotIndex == 1 && !twoSlots
                        ? COMPACT_ADD_SLOT_WIDTH
                        : COMPACT_SLOT_SIZE;
                final Rect2i area = new Rect2i(
                        row.getX() + slotIndex * COMPACT_SLOT_SIZE,
                        row.getY(),
                        targetWidth,
                        COMPACT_SLOT_SIZE
                );
                if (slotIndex < items.size()) {
                    newItems.add(new ItemTarget(area, filterIndex, slotIndex, items.get(slotIndex)));
                } else if (slotIndex == items.size()) {
                    newAddSlots.add(new AddSlotTarget(area, filterIndex, slotIndex));
                }
            }
        }

        // The add-filter tab sits at the next free row index and is right-aligned like a row. It
        // stays null once the hotbar holds the maximum number of filters.
        Rect2i addFilter = null;
        if (this.filters.size() < PlayerFilterStampHandler.MAX_SLOTS_PER_HOTBAR) {
            final int index = this.filters.size();
            addFilter = new Rect2i(
                    this.getStampVisibleRight(index) + COMPACT_HIDDEN_OVERLAP - COMPACT_ADD_STAMP_WIDTH,
                    this.getStampY(index),
                    COMPACT_ADD_STAMP_WIDTH,
                    COMPACT_STAMP_HEIGHT
            );
        }
        this.stampTargets = new StampTargets(
                List.copyOf(newItems),
                List.copyOf(newAddSlots),
                List.copyOf(newControls),
                addFilter
        );
    }

    /**
     * The right edge is the visible edge plus the 3-pixel overlap. A 26-wide row with visible
     * right R starts at R - 23.
     */
    private Rect2i getStampArea(final int index, final int width) {
        return new Rect2i(
                this.getStampVisibleRight(index) + COMPACT_HIDDEN_OVERLAP - width,
                this.getStampY(index),
                width,
                COMPACT_STAMP_HEIGHT
        );
    }

    /**
     * In the player inventory, and for the first two rows on Create screens, rows end at the
     * container's left edge. Later Create rows end 11 pixels right of where the player-inventory
     * texture starts when centred in the filter background.
     */
    private int getStampVisibleRight(final int index) {
        if (this.isPlayerInventoryScreen() || index < 2) {
            return this.screen.getGuiLeft();
        }
        final int inventoryX = this.screen.getGuiLeft()
                + (this.getCreateBackgroundWidth() - AllGuiTextures.PLAYER_INVENTORY.getWidth()) / 2;
        return inventoryX + COMPACT_ADD_STAMP_WIDTH;
    }

    /**
     * In the player inventory, rows step down from the panel top, so a non-null panel is needed.
     * On Create screens the first two rows sit at bottom - 31 and bottom - 15, so row 1 ends flush
     * with the background bottom. Later rows start 8 pixels below it.
     */
    private int getStampY(final int index) {
        if (this.isPlayerInventoryScreen()) {
            return this.panel.getY() + index * COMPACT_ROW_STEP;
        }
        final int backgroundBottom = this.screen.getGuiTop() + this.getCreateBackgroundHeight();
        return index < 2
                ? backgroundBottom - 31 + index * COMPACT_ROW_STEP
                : backgroundBottom + 8 + (index - 2) * COMPACT_ROW_STEP;
    }

    /**
     * Empty when there is no local player; otherwise the handler data attached to that player.
     */
    private Optional<PlayerFilterStampHandler> getHandler() {
        final LocalPlayer player = Minecraft.getInstance().player;
        return player == null
                ? Optional.empty()
                : Optional.of(player.getData(FilterStampDataAttachments.HANDLER));
    }

    /**
     * Both the survival and creative inventories count; Create filter screens do not.
     */
    private boolean isPlayerInventoryScreen() {
        return this.inventoryScreen != null || this.creativeScreen != null;
    }

    /**
     * The cycle is HIDDEN, then CURRENT, then SELECTOR, then HIDDEN again. When the hotbar is not
     * valid, HIDDEN goes straight to SELECTOR.
     */
    private void cycleMode() {
        final boolean validHotbar = this.getHandler().map(PlayerFilterStampHandler::isHotbarValid).orElse(false);
        final ViewMode next = switch (this.mode) {
            case HIDDEN -> validHotbar ? ViewMode.CURRENT : ViewMode.SELECTOR;
            case CURRENT -> ViewMode.SELECTOR;
            case SELECTOR -> ViewMode.HIDDEN;
        };
        this.setMode(next);
    }

    /**
     * An unusable CURRENT becomes HIDDEN. The remembered mode is updated only for player inventory
     * screens. Transient state is cleared and the layout is rebuilt at once, so the next frame
     * draws the new mode.
     */
    private void setMode(final ViewMode mode) {
        final ViewMode nextMode = this.canUseMode(mode) ? mode : ViewMode.HIDDEN;
        this.closeRecipeBook();
        this.mode = nextMode;
        if (this.isPlayerInventoryScreen()) {
            rememberedInventoryMode = nextMode;
        }
        this.resetTransientInteractions();
        this.refreshState();
    }

    private boolean canUseMode(final ViewMode mode) {
        return mode != ViewMode.CURRENT || this.getHandler().map(PlayerFilterStampHandler::isHotbarValid).orElse(false);
    }

    /**
     * Clears hiddenForRecipeBook and the last seen visibility, so closing the book here does not
     * make syncRecipeBookState restore an older mode.
     */
    private void closeRecipeBook() {
        if (this.inventoryScreen != null && this.inventoryScreen.getRecipeBookComponent().isVisible()) {
            this.hiddenForRecipeBook = false;
            this.inventoryScreen.getRecipeBookComponent().toggleVisibility();
            this.recipeBookWasVisible = false;
            this.restoreVanillaInventoryPosition();
        }
    }

    /**
     * The survival inventory lets the recipe book component compute its usual left edge. The
     * creative inventory is centred, for example (400 - 176) / 2 = 112.
     */
    private void restoreVanillaInventoryPosition() {
        final int left;
        if (this.inventoryScreen != null) {
            left = this.inventoryScreen.getRecipeBookComponent()
                    .updateScreenPosition(this.screen.width, this.screen.getXSize());
        } else if (this.creativeScreen != null) {
            left = (this.screen.width - this.screen.getXSize()) / 2;
        } else {
            return;
        }
        this.moveInventoryTo(left);
        this.ownsInventoryPosition = false;
    }

    /**
     * The container's left edge is changed through the accessor, and creative widgets move by the
     * same offset. The recipe button is repositioned even when the offset is zero, so it always
     * follows the current left edge.
     */
    private void moveInventoryTo(final int left) {
        final int offset = left - this.screen.getGuiLeft();
        if (offset != 0) {
            ((AbstractContainerScreenAccessor) this.screen).filterStamp$setLeftPos(left);
            if (this.creativeScreen != null) {
                for (final AbstractWidget widget : this.creativeWidgets) {
                    widget.setX(widget.getX() + offset);
                }
            }
        }
        if (this.inventoryScreen != null) {
            this.moveRecipeButton();
        }
    }

    private void moveRecipeButton() {
        if (this.recipeButton != null) {
            this.recipeButton.setPosition(
                    this.screen.getGuiLeft() + 104,
                    this.screen.height / 2 - 22
            );
        }
    }

    /**
     * The deadline itself still counts as pending; expireConfirmations uses a strict comparison,
     * so the two tests agree.
     */
    private boolean isFilterDeletePending(final int filterIndex) {
        return this.pendingFilterDelete == filterIndex && Util.getMillis() <= this.pendingFilterDeleteUntil;
    }

    private void expireConfirmations() {
        final long now = Util.getMillis();
        if (this.pendingFilterDelete != -1 && now > this.pendingFilterDeleteUntil) {
            this.pendingFilterDelete = -1;
        }
        this.selector.expireConfirmation();
    }

    /**
     * Called on every mode change, so no confirmation, hold, drag or selector state from one mode
     * carries into another.
     */
    private void resetTransientInteractions() {
        this.pendingFilterDelete = -1;
        this.clearSlotDeleteHold();
        this.resetSavedItemDrag();
        this.selector.reset();
    }

    private void playClickSound() {
        this.playDownSound(Minecraft.getInstance().getSoundManager());
    }

    @Override
    protected void updateWidgetNarration(final NarrationElementOutput narrationElementOutput) {
        this.defaultButtonNarrationText(narrationElementOutput);
    }

    private enum ViewMode {
        HIDDEN,
        CURRENT,
        SELECTOR
    }

    /**
     * stack is EMPTY for an existing slot that holds no item. Public because getVisibleItemTargets
     * and getItemTargetAt return it.
     */
    public record ItemTarget(Rect2i area, int filterIndex, int slotIndex, ItemStack stack) {
    }

    private record AddSlotTarget(Rect2i area, int filterIndex, int slotIndex) {
    }

    private record CreateSlotTarget(Rect2i area, int slotIndex) {
    }

    /**
     * background is the controls strip, row is the stamp's own area, and up, delete and down are
     * the 3x3 icon hit boxes inside the strip.
     */
    private record FilterControlsTarget(
            int filterIndex,
            Rect2i background,
            Rect2i up,
            Rect2i delete,
            Rect2i down,
            Rect2i row
    ) {
    }

    /**
     * addFilter is null when the hotbar already holds the maximum number of filters, and in EMPTY.
     */
    private record StampTargets(
            List<ItemTarget> items,
            List<AddSlotTarget> addSlots,
            List<FilterControlsTarget> controls,
            @Nullable Rect2i addFilter
    ) {
        /**
         * Used whenever the mode is not CURRENT, so all hit-tests over stamp targets find nothing.
         */
        private static final StampTargets EMPTY = new StampTargets(List.of(), List.of(), List.of(), null);
    }
}
