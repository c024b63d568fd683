// Stand-in for JEI's mezz.jei.api.gui.handlers.IGuiContainerHandler (stubs/): what a container screen tells
// JEI about the space it takes and the ingredients it shows.
package mezz.jei.api.gui.handlers;

import java.util.List;
import java.util.Optional;
import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {
    default List<Rect2i> getGuiExtraAreas(T screen) {
        return List.of();
    }

    default Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(T screen, double mouseX, double mouseY) {
        return Optional.empty();
    }
}
