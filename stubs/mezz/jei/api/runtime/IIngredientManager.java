// Stand-in for JEI's mezz.jei.api.runtime.IIngredientManager (stubs/).
package mezz.jei.api.runtime;

import java.util.Optional;
import mezz.jei.api.constants.VanillaTypes;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

public class IIngredientManager {
    /** Empty for an empty item stack, which is no ingredient. */
    public <V> Optional<IClickableIngredient<V>> createClickableIngredient(VanillaTypes.IngredientType<V> type, V ingredient,
            Rect2i area, boolean normalize) {
        if (ingredient == null || ingredient instanceof ItemStack stack && stack.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new IClickableIngredient<>(ingredient, area));
    }
}
