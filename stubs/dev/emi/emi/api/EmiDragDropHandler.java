// Stand-in for EMI's dev.emi.emi.api.EmiDragDropHandler (stubs/): takes stacks dragged out of EMI.
// BoundsBased offers areas of the screen, each with what to do with a stack dropped in it, and shades
// them while a stack is dragged.
package dev.emi.emi.api;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.Bounds;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.client.gui.GuiGraphics;

public interface EmiDragDropHandler<T> {
    boolean dropStack(T screen, EmiIngredient stack, int x, int y);

    default void render(T screen, EmiIngredient dragged, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    class BoundsBased<T> implements EmiDragDropHandler<T> {
        private final Function<T, Map<Bounds, Consumer<EmiIngredient>>> bounds;

        public BoundsBased(Function<T, Map<Bounds, Consumer<EmiIngredient>>> bounds) {
            this.bounds = bounds;
        }

        @Override
        public boolean dropStack(T screen, EmiIngredient stack, int x, int y) {
            for (Map.Entry<Bounds, Consumer<EmiIngredient>> entry : bounds.apply(screen).entrySet()) {
                if (entry.getKey().contains(x, y)) {
                    entry.getValue().accept(stack);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void render(T screen, EmiIngredient dragged, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            for (Bounds area : bounds.apply(screen).keySet()) {
                graphics.fill(area.x(), area.y(), area.x() + area.width(), area.y() + area.height(), 0x8822BB33);
            }
        }
    }
}
