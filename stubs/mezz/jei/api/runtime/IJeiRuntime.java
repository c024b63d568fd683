// Stand-in for JEI's mezz.jei.api.runtime.IJeiRuntime (stubs/): JEI once running, with its ingredient list
// beside the screen.
package mezz.jei.api.runtime;

import mezz.jei.api.constants.VanillaTypes;

public class IJeiRuntime {
    private final IngredientListOverlay ingredientListOverlay = new IngredientListOverlay();

    public IngredientListOverlay getIngredientListOverlay() {
        return ingredientListOverlay;
    }

    public static class IngredientListOverlay {
        /** The ingredient the mouse is over in JEI's list, or null. */
        public Object ingredientUnderMouse;

        public <T> T getIngredientUnderMouse(VanillaTypes.IngredientType<T> type) {
            return type.ingredientClass().isInstance(ingredientUnderMouse) ? type.ingredientClass().cast(ingredientUnderMouse) : null;
        }
    }
}
