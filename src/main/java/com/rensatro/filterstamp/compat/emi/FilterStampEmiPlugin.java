/*
 * Connects the filter stamp drawer widget on container screens to the EMI recipe viewer. The
 * widget's extra area is reported as an exclusion zone so EMI keeps its panels out of it, and a
 * bounds-based drag-and-drop handler is registered whose targets are the widget's visible item
 * slots. While EMI renders a drag, the shared drag flag in FilterStampDragState is raised, and
 * every drop attempt lowers it again. A dropped ingredient is reduced to its first non-empty item
 * stack, with a count of one, and written to the slot at that target's center.
 */
package com.rensatro.filterstamp.compat.emi;

import com.rensatro.filterstamp.client.gui.inventory.FilterStampDragState;
import com.rensatro.filterstamp.client.gui.inventory.FilterStampDrawerWidget;
import com.rensatro.filterstamp.client.gui.inventory.FilterStampInventoryOverlay;

import dev.emi.emi.api.EmiDragDropHandler;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.Bounds;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

@EmiEntrypoint
public final class FilterStampEmiPlugin implements EmiPlugin {
    @Override
    public void register(EmiRegistry registry) {
        registry.addGenericExclusionArea((screen, consumer) -> {
            if (screen instanceof AbstractContainerScreen<?> containerScreen) {
                FilterStampInventoryOverlay.getWidget(containerScreen).ifPresent(widget -> {
                    Rect2i area = widget.getExtraArea();
                    // Zero-size areas are skipped, so a widget whose extra area is 0 pixels wide
                    // adds no exclusion bounds.
                    if (area.getWidth() > 0 && area.getHeight() > 0) {
                        consumer.accept(new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
                    }
                });
            }
        });
        registry.addGenericDragDropHandler(createDragDropHandler());
    }

    private static EmiDragDropHandler<Screen> createDragDropHandler() {
        // The bounds-based handler asks getDropTargets for its targets, so they follow the
        // widget's currently visible slots.
        return new EmiDragDropHandler.BoundsBased<>(FilterStampEmiPlugin::getDropTargets) {
            @Override
            public boolean dropStack(Screen screen, EmiIngredient stack, int x, int y) {
                // The finally block lowers the flag whether the drop lands, misses every target or
                // throws, so the overlay never stays in drag mode after the drop.
                try {
                    return super.dropStack(screen, stack, x, y);
                } finally {
                    FilterStampDragState.setJeiDragging(false);
                }
            }

            @Override
            public void render(Screen screen, EmiIngredient dragged, GuiGraphics graphics, int mouseX, int mouseY,
                    float partialTick) {
                // EMI calls render for each frame of a drag, so the flag is raised again every
                // frame until dropStack lowers it.
                FilterStampDragState.setJeiDragging(true);
                super.render(screen, dragged, graphics, mouseX, mouseY, partialTick);
            }
        };
    }

    private static Map<Bounds, Consumer<EmiIngredient>> getDropTargets(Screen screen) {
        // A screen that is not a container, or a container the overlay does not support, gets an
        // empty map and so no drop targets.
        if (screen instanceof AbstractContainerScreen<?> containerScreen
                && FilterStampInventoryOverlay.isSupported(containerScreen)) {
            return FilterStampInventoryOverlay.getWidget(containerScreen)
                    .map(FilterStampEmiPlugin::createDropTargets)
                    .orElseGet(Map::of);
        }
        return Map.of();
    }

    private static Map<Bounds, Consumer<EmiIngredient>> createDropTargets(FilterStampDrawerWidget widget) {
        // A LinkedHashMap keeps the targets in the order the widget lists them.
        Map<Bounds, Consumer<EmiIngredient>> targets = new LinkedHashMap<>();
        for (FilterStampDrawerWidget.ItemTarget target : widget.getVisibleItemTargets()) {
            Rect2i area = target.area();
            Bounds bounds = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
            targets.put(bounds, ingredient -> {
                ItemStack stack = getItemStack(ingredient);
                if (!stack.isEmpty()) {
                    // setItemAt takes a point, so the target's center is passed: an area at (10,
                    // 20) sized 18 by 18 gives (19.0, 29.0).
                    widget.setItemAt(area.getX() + area.getWidth() / 2.0, area.getY() + area.getHeight() / 2.0, stack);
                }
            });
        }
        return targets;
    }

    /**
     * Takes the first stack that has a real item. An ingredient with no item stacks yields EMPTY,
     * which the drop consumer ignores.
     */
    private static ItemStack getItemStack(EmiIngredient ingredient) {
        return ingredient.getEmiStacks().stream()
                .map(EmiStack::getItemStack)
                .filter(stack -> !stack.isEmpty())
                .findFirst()
                .map(stack -> stack.copyWithCount(1))
                .orElse(ItemStack.EMPTY);
    }
}
