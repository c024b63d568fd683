// Stand-in for EMI's dev.emi.emi.api.EmiRegistry (stubs/): keeps the exclusion areas and drag-drop
// handlers plugins register, and answers as EMI asks while it lays out its panels and when a dragged stack
// is drawn or dropped.
package dev.emi.emi.api;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.Bounds;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class EmiRegistry {
    private final List<BiConsumer<Screen, Consumer<Bounds>>> exclusionAreas = new ArrayList<>();
    private final List<EmiDragDropHandler<Screen>> dragDropHandlers = new ArrayList<>();

    public void addGenericExclusionArea(BiConsumer<Screen, Consumer<Bounds>> area) {
        exclusionAreas.add(area);
    }

    public void addGenericDragDropHandler(EmiDragDropHandler<Screen> handler) {
        dragDropHandlers.add(handler);
    }

    public List<Bounds> getExclusionAreas(Screen screen) {
        List<Bounds> bounds = new ArrayList<>();
        exclusionAreas.forEach(area -> area.accept(screen, bounds::add));
        return bounds;
    }

    public void renderDragged(Screen screen, EmiIngredient dragged, GuiGraphics graphics, int mouseX, int mouseY) {
        dragDropHandlers.forEach(handler -> handler.render(screen, dragged, graphics, mouseX, mouseY, 0.0F));
    }

    /** True when a handler took the stack. */
    public boolean dropStack(Screen screen, EmiIngredient stack, int x, int y) {
        return dragDropHandlers.stream().anyMatch(handler -> handler.dropStack(screen, stack, x, y));
    }
}
