// Stand-in for JEI's mezz.jei.api.registration.IGuiHandlerRegistration (stubs/): keeps the container
// handlers by screen class, and answers, as JEI asks while it lays out its list and looks up ingredients,
// with the handler registered for the screen's class or its nearest superclass.
package mezz.jei.api.registration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

/**
 * A class here, where JEI's is an interface, and it also answers the extra-area and
 * ingredient-under-mouse queries that JEI makes itself, using the handlers registered with it.
 */
public class IGuiHandlerRegistration {
    private final Map<Class<?>, IGuiContainerHandler<?>> handlers = new HashMap<>();
    private final IIngredientManager ingredientManager = new IIngredientManager();

    public Helpers getJeiHelpers() {
        return new Helpers();
    }

    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> screenClass, IGuiContainerHandler<T> handler) {
        handlers.put(screenClass, handler);
    }

    public List<Rect2i> getGuiExtraAreas(Screen screen) {
        return handler(screen).map(h -> h.getGuiExtraAreas((AbstractContainerScreen<?>) screen)).orElse(List.of());
    }

    public Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(Screen screen, double mouseX, double mouseY) {
        return handler(screen).flatMap(h -> h.getClickableIngredientUnderMouse((AbstractContainerScreen<?>) screen, mouseX, mouseY));
    }

    @SuppressWarnings("unchecked")
    private Optional<IGuiContainerHandler<AbstractContainerScreen<?>>> handler(Screen screen) {
        for (Class<?> type = screen == null ? null : screen.getClass(); type != null; type = type.getSuperclass()) {
            if (handlers.containsKey(type)) return Optional.of((IGuiContainerHandler<AbstractContainerScreen<?>>) handlers.get(type));
        }
        return Optional.empty();
    }

    public class Helpers {
        public IIngredientManager getIngredientManager() {
            return ingredientManager;
        }
    }
}
