/*
 * Hooks the filter stamp drawer widget into JEI on the player inventory, the creative inventory
 * and the two Create filter screens. Each container handler keeps JEI's overlays out of the
 * widget's extra area and exposes the stack in the slot under the mouse as a clickable ingredient.
 * A separate drag handler is registered on the NeoForge event bus once the JEI runtime is
 * available. It lets the player press on an item in JEI's ingredient list, move at least three
 * pixels and release over the widget to set that slot. Its drag state is cleared when the runtime
 * goes away, on every new press, on every release and when the source screen closes.
 */
package com.rensatro.filterstamp.compat.jei;

import com.simibubi.create.content.logistics.filter.AttributeFilterScreen;
import com.simibubi.create.content.logistics.filter.FilterScreen;
import com.rensatro.filterstamp.FilterStamp;
import com.rensatro.filterstamp.client.gui.inventory.FilterStampDragState;
import com.rensatro.filterstamp.client.gui.inventory.FilterStampDrawerWidget;
import com.rensatro.filterstamp.client.gui.inventory.FilterStampInventoryOverlay;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

@JeiPlugin
public final class FilterStampJeiPlugin implements IModPlugin {
    /**
     * Namespaced by the mod id with the path "jei", which gives JEI a stable id for this plugin.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "jei");

    /**
     * One handler instance lives as long as the plugin, so its drag state survives runtime changes
     * until reset.
     */
    private final FilterStampJeiDragHandler dragHandler = new FilterStampJeiDragHandler();
    /**
     * Guards the bus registration so that a later onRuntimeAvailable call only swaps the runtime
     * and does not subscribe the handler twice.
     */
    private boolean dragHandlerRegistered;

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        IIngredientManager ingredientManager = registration.getJeiHelpers().getIngredientManager();

        registration.addGuiContainerHandler(InventoryScreen.class, createGuiHandler(ingredientManager));
        registration.addGuiContainerHandler(CreativeModeInventoryScreen.class, createGuiHandler(ingredientManager));
        registration.addGuiContainerHandler(FilterScreen.class, createGuiHandler(ingredientManager));
        registration.addGuiContainerHandler(AttributeFilterScreen.class, createGuiHandler(ingredientManager));
    }

    /**
     * Generic so each registration keeps its own screen type. Every screen class gets a fresh
     * handler, but all of them share the one ingredient manager.
     */
    private static <T extends AbstractContainerScreen<?>> IGuiContainerHandler<T> createGuiHandler(
            IIngredientManager ingredientManager
    ) {
        return new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(T screen) {
                // With no widget on the screen, JEI gets no extra areas and may draw anywhere.
                return FilterStampInventoryOverlay.getWidget(screen)
                        .map(widget -> List.of(widget.getExtraArea()))
                        .orElseGet(List::of);
            }

            @Override
            public Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(
                    T screen,
                    double mouseX,
                    double mouseY
            ) {
                // This is empty unless the screen has a widget and the widget has a target under
                // the cursor. The target's own area becomes the clickable region.
                return FilterStampInventoryOverlay.getWidget(screen)
                        .flatMap(widget -> widget.getItemTargetAt(mouseX, mouseY))
                        .flatMap(target -> ingredientManager.createClickableIngredient(
                                        VanillaTypes.ITEM_STACK,
                                        target.stack(),
                                        target.area(),
                                        true
                                ));
            }
        };
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        dragHandler.setRuntime(jeiRuntime);
        if (!dragHandlerRegistered) {
            NeoForge.EVENT_BUS.register(dragHandler);
            dragHandlerRegistered = true;
        }
    }

    @Override
    public void onRuntimeUnavailable() {
        // setRuntime(null) also resets any drag in progress, so no stale drag survives into the
        // next runtime.
        dragHandler.setRuntime(null);
    }

    private static final class FilterStampJeiDragHandler {
        /**
         * Kept squared so hasMoved can compare without a square root: a move of (2, 2) gives 8,
         * below 9, so it is no drag, while (3, 0) gives exactly 9, which is one.
         */
        private static final double DRAG_DISTANCE_SQUARED = 3.0 * 3.0;

        private IJeiRuntime runtime;
        /**
         * A non-null sourceScreen together with a non-empty draggedStack marks a pending press.
         * dragging turns true only once the threshold is passed.
         */
        private AbstractContainerScreen<?> sourceScreen;
        private ItemStack draggedStack = ItemStack.EMPTY;
        private double startX;
        private double startY;
        private boolean dragging;

        public void setRuntime(IJeiRuntime runtime) {
            this.runtime = runtime;
            if (runtime == null) {
                reset();
            }
        }

        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
            // Resetting first means a drag left over from an earlier press never carries over,
            // even when this press is then ignored.
            reset();

            if (runtime == null || event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT
                    || !(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)
                    || !FilterStampInventoryOverlay.isSupported(containerScreen)) {
                return;
            }

            // If the cursor already carries an item, the press belongs to normal slot handling, so
            // no drag starts.
            if (!containerScreen.getMenu().getCarried().isEmpty()) {
                return;
            }

            // Without visible targets there is nothing to drop on, so no drag is prepared.
            boolean hasTargets = FilterStampInventoryOverlay.getWidget(containerScreen)
                    .map(widget -> !widget.getVisibleItemTargets().isEmpty())
                    .orElse(false);
            if (!hasTargets) {
                return;
            }

            ItemStack hoveredStack = runtime.getIngredientListOverlay()
                    .getIngredientUnderMouse(VanillaTypes.ITEM_STACK);
            if (hoveredStack == null || hoveredStack.isEmpty()) {
                return;
            }

            // The press is recorded but not canceled, so JEI still receives the click. Dragging
            // only begins in onMouseDragged or onRender.
            sourceScreen = containerScreen;
            draggedStack = hoveredStack.copyWithCount(1);
            startX = event.getMouseX();
            startY = event.getMouseY();
        }

        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public void onMouseDragged(ScreenEvent.MouseDragged.Pre event) {
            if (event.getMouseButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT || event.getScreen() != sourceScreen || draggedStack.isEmpty()) {
                return;
            }

            if (hasMoved(event.getMouseX(), event.getMouseY())) {
                dragging = true;
                FilterStampDragState.setJeiDragging(true);
                // Canceling stops the screen's own drag handling from acting on this motion once
                // it counts as a stamp drag.
                event.setCanceled(true);
            }
        }

        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
            // A different button, a different screen or no pending press only clears the state.
            if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT || event.getScreen() != sourceScreen || draggedStack.isEmpty()) {
                reset();
                return;
            }

            // A release counts as a drop even without a drag event, as long as it lands three or
            // more pixels from the press. A plain click is left to normal handling.
            boolean completedDrag = dragging || hasMoved(event.getMouseX(), event.getMouseY());
            if (completedDrag) {
                FilterStampInventoryOverlay.getWidget(sourceScreen)
                        .ifPresent(widget -> widget.setItemAt(event.getMouseX(), event.getMouseY(), draggedStack));
                event.setCanceled(true);
            }
            reset();
        }

        @SubscribeEvent
        public void onRender(ScreenEvent.Render.Post event) {
            if (event.getScreen() != sourceScreen || draggedStack.isEmpty()) {
                return;
            }

            // Rendering can also start the drag, so movement seen only between frames is still
            // caught.
            if (!dragging && !hasMoved(event.getMouseX(), event.getMouseY())) {
                return;
            }

            dragging = true;
            FilterStampDragState.setJeiDragging(true);

            GuiGraphics guiGraphics = event.getGuiGraphics();
            FilterStampInventoryOverlay.getWidget(sourceScreen).ifPresent(widget -> {
                for (FilterStampDrawerWidget.ItemTarget target : widget.getVisibleItemTargets()) {
                    boolean hovered = target.area().contains(event.getMouseX(), event.getMouseY());
                    // The target under the cursor gets a different fill from the other visible
                    // targets.
                    int color = hovered ? 0x994CC919 : 0x5513C90A;
                    guiGraphics.fill(
                            target.area().getX(),
                            target.area().getY(),
                            target.area().getX() + target.area().getWidth(),
                            target.area().getY() + target.area().getHeight(),
                            color
                    );
                }
            });

            guiGraphics.pose().pushPose();
            // Moving forward in depth draws the item over the screen's contents, and the minus 8
            // offsets center the 16-pixel item icon on the cursor.
            guiGraphics.pose().translate(0.0F, 0.0F, 500.0F);
            guiGraphics.renderItem(draggedStack, event.getMouseX() - 8, event.getMouseY() - 8);
            guiGraphics.pose().popPose();
        }

        @SubscribeEvent
        public void onScreenClosed(ScreenEvent.Closing event) {
            // Closing the source screen drops the pending drag, so no reference to a closed screen
            // is kept.
            if (event.getScreen() == sourceScreen) {
                reset();
            }
        }

        private boolean hasMoved(double mouseX, double mouseY) {
            double deltaX = mouseX - startX;
            double deltaY = mouseY - startY;
            return deltaX * deltaX + deltaY * deltaY >= DRAG_DISTANCE_SQUARED;
        }

        private void reset() {
            // Lowering the shared flag here pairs it with every place that raises it, since all
            // exit paths run through reset.
            FilterStampDragState.setJeiDragging(false);
            sourceScreen = null;
            draggedStack = ItemStack.EMPTY;
            dragging = false;
        }
    }
}
