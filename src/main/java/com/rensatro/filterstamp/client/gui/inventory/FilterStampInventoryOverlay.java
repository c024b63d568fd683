/*
 * Attaches a FilterStampDrawerWidget to each supported container screen when the screen is
 * initialised, and drops it when the screen closes. Supported screens are the player inventory,
 * the creative inventory and Create's filter and attribute filter screens. Render events draw the
 * widget below the container and over its foreground. A mouse release lets the widget take the
 * carried item. On the creative screen, press, scroll, key and character events go to the widget
 * first and are cancelled when it consumes them. Each consumed press is recorded in a bit mask so
 * the matching release is also swallowed.
 */
package com.rensatro.filterstamp.client.gui.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.logistics.filter.AttributeFilterScreen;
import com.simibubi.create.content.logistics.filter.FilterScreen;
import com.rensatro.filterstamp.FilterStamp;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = FilterStamp.MODID, value = Dist.CLIENT)
public final class FilterStampInventoryOverlay {
    /**
     * Weak keys, so a screen that is discarded without a Closing event does not stay reachable
     * through this map.
     */
    private static final Map<AbstractContainerScreen<?>, FilterStampDrawerWidget> WIDGETS = new WeakHashMap<>();
    /**
     * For each creative screen, a mask in which bit n set means the widget consumed a press of
     * mouse button n that has not been released yet; a missing entry means no captured buttons.
     */
    private static final Map<CreativeModeInventoryScreen, Integer> CREATIVE_CAPTURED_BUTTONS = new WeakHashMap<>();

    private FilterStampInventoryOverlay() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen) || !isSupported(screen)) {
            return;
        }

        // Clears any drag flag left over from an earlier screen so it does not carry into this
        // one.
        FilterStampDragState.setJeiDragging(false);
        AbstractWidget recipeButton = findRecipeButton(event, screen);
        // Only the creative screen passes its existing widgets to the drawer; every other screen
        // gets an empty list.
        List<AbstractWidget> creativeWidgets = screen instanceof CreativeModeInventoryScreen
                ? event.getListenersList().stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList()
                : List.of();
        FilterStampDrawerWidget widget = new FilterStampDrawerWidget(screen, recipeButton, creativeWidgets);
        WIDGETS.put(screen, widget);

        // The recipe button is removed and then added back after the drawer, so the drawer comes
        // before it in the listener list, which is the order in which the screen offers clicks.
        if (recipeButton != null) {
            event.removeListener(recipeButton);
        }

        event.addListener(widget);
        if (recipeButton != null) {
            event.addListener(recipeButton);
        }
    }

    /**
     * Only the survival inventory has a recipe button to find. It is identified by shape: the
     * first 20×18 ImageButton whose top is 22 px above the vertical centre, so a screen 240 high
     * expects y 98. Null means no match, and the listener list is then left in its original order.
     */
    private static AbstractWidget findRecipeButton(ScreenEvent.Init.Post event, AbstractContainerScreen<?> screen) {
        if (!(screen instanceof InventoryScreen)) {
            return null;
        }

        int expectedY = screen.height / 2 - 22;
        return event.getListenersList().stream()
                .filter(ImageButton.class::isInstance)
                .map(ImageButton.class::cast)
                .filter(button -> button.getWidth() == 20 && button.getHeight() == 18)
                .filter(button -> button.getY() == expectedY)
                .findFirst()
                .orElse(null);
    }

    @SubscribeEvent
    public static void onScreenClose(ScreenEvent.Closing event) {
        // Clears this screen's widget, its captured-button mask and the drag flag.
        if (event.getScreen() instanceof AbstractContainerScreen<?> screen) {
            WIDGETS.remove(screen);
            if (screen instanceof CreativeModeInventoryScreen creativeScreen) {
                CREATIVE_CAPTURED_BUTTONS.remove(creativeScreen);
            }
            FilterStampDragState.setJeiDragging(false);
        }
    }

    /**
     * Lowest priority, so this runs after other foreground handlers and its output lands on top.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onContainerForeground(ContainerScreenEvent.Render.Foreground event) {
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        if (!isSupported(screen)) {
            return;
        }

        getWidget(screen).ifPresent(widget -> {
            PoseStack pose = event.getGuiGraphics().pose();
            pose.pushPose();
            try {
                // The foreground pose is already shifted to the container's top-left corner.
                // Undoing that shift lets the widget draw in the same screen coordinates as the
                // mouse position it receives. The finally block restores the pose even if drawing
                // throws.
                pose.translate(-screen.getGuiLeft(), -screen.getGuiTop(), 0.0F);
                // Create's filter screens get the full over-container pass with a partial tick of
                // 0; the other screens only get the tooltip.
                if (!(screen instanceof FilterScreen) && !(screen instanceof AttributeFilterScreen)) {
                    widget.renderTooltipOverContainer(event.getGuiGraphics(), event.getMouseX(), event.getMouseY());
                } else {
                    widget.renderOverCreateContainer(event.getGuiGraphics(), event.getMouseX(), event.getMouseY(), 0.0F);
                }
            } finally {
                pose.popPose();
            }
        });
    }

    @SubscribeEvent
    public static void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            return;
        }

        // A release whose press the widget captured is swallowed, so the creative screen never
        // sees a release without its press.
        boolean capturedByDrawer = screen instanceof CreativeModeInventoryScreen creativeScreen
                && releaseCapturedButton(creativeScreen, event.getButton());
        getWidget(screen).ifPresent(widget -> {
            // The && chain calls setItemAt only for a left release while an item is carried;
            // setItemAt reports whether the item landed on a drawer slot at the mouse position.
            boolean copiedCarriedItem = event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT
                    && !screen.getMenu().getCarried().isEmpty()
                    && widget.setItemAt(event.getMouseX(), event.getMouseY(), screen.getMenu().getCarried());
            // The widget hears every release, of any button, even when the press went somewhere
            // else.
            widget.onAnyMouseReleased(event.getButton());
            if (copiedCarriedItem || capturedByDrawer) {
                event.setCanceled(true);
            }
        });
        // Runs for every container screen, whether or not it is supported.
        FilterStampDragState.setJeiDragging(false);
    }

    /**
     * Highest priority, so the widget sees a creative press before other handlers and the screen.
     * A consumed press sets the button's bit; for example, button 1 on mask 0 stores 0b10.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCreativeMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen creativeScreen)) {
            return;
        }

        getWidget(creativeScreen).ifPresent(widget -> {
            if (widget.mouseClicked(event.getMouseX(), event.getMouseY(), event.getButton())) {
                int mask = CREATIVE_CAPTURED_BUTTONS.getOrDefault(creativeScreen, 0);
                CREATIVE_CAPTURED_BUTTONS.put(creativeScreen, mask | (1 << event.getButton()));
                event.setCanceled(true);
            }
        });
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCreativeMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen creativeScreen)) {
            return;
        }

        getWidget(creativeScreen).ifPresent(widget -> {
            if (widget.mouseScrolled(event.getMouseX(), event.getMouseY(), event.getScrollDeltaX(), event.getScrollDeltaY())) {
                event.setCanceled(true);
            }
        });
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCreativeKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen creativeScreen)) {
            return;
        }
        // Escape is always passed through, so the widget can never stop the creative screen from
        // closing.
        if (event.getKeyCode() == GLFW.GLFW_KEY_ESCAPE) {
            return;
        }

        getWidget(creativeScreen).ifPresent(widget -> {
            if (widget.keyPressed(event.getKeyCode(), event.getScanCode(), event.getModifiers())) {
                event.setCanceled(true);
            }
        });
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCreativeCharacterTyped(ScreenEvent.CharacterTyped.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen creativeScreen)) {
            return;
        }

        getWidget(creativeScreen).ifPresent(widget -> {
            if (widget.charTyped(event.getCodePoint(), event.getModifiers())) {
                event.setCanceled(true);
            }
        });
    }

    /**
     * Empty for a screen that was never initialised as supported, or after it has closed.
     */
    public static Optional<FilterStampDrawerWidget> getWidget(AbstractContainerScreen<?> screen) {
        return Optional.ofNullable(WIDGETS.get(screen));
    }

    /**
     * Returns whether the button was captured and clears its bit. An emptied mask is removed, so
     * the map only holds non-zero masks. For example, from 0b11, releasing button 0 stores 0b10,
     * and then releasing button 1 removes the entry.
     */
    private static boolean releaseCapturedButton(CreativeModeInventoryScreen screen, int button) {
        int buttonMask = 1 << button;
        int captured = CREATIVE_CAPTURED_BUTTONS.getOrDefault(screen, 0);
        if ((captured & buttonMask) == 0) {
            return false;
        }

        int remaining = captured & ~buttonMask;
        if (remaining == 0) {
            CREATIVE_CAPTURED_BUTTONS.remove(screen);
        } else {
            CREATIVE_CAPTURED_BUTTONS.put(screen, remaining);
        }
        return true;
    }

    /**
     * Posted after the dimmed background and before the container's own, so the stamps are drawn
     * under the container's edge.
     */
    @SubscribeEvent
    public static void onBackgroundRendered(ScreenEvent.BackgroundRendered event) {
        if (event.getScreen() instanceof AbstractContainerScreen<?> screen && isSupported(screen)) {
            renderStampBackgroundBelowContainer(screen, event.getGuiGraphics());
        }
    }

    /**
     * Does nothing when the screen has no widget; it does not check isSupported itself.
     */
    public static void renderStampBackgroundBelowContainer(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) {
        getWidget(screen).ifPresent(widget -> widget.renderStampBackgroundBelowContainer(guiGraphics));
    }

    /**
     * Uses instanceof, so subclasses of these four screen types also count as supported.
     */
    public static boolean isSupported(AbstractContainerScreen<?> screen) {
        return screen instanceof InventoryScreen
                || screen instanceof CreativeModeInventoryScreen
                || screen instanceof FilterScreen
                || screen instanceof AttributeFilterScreen;
    }
}
