// Stand-in for JEI's mezz.jei.api.constants.VanillaTypes (stubs/): the item stack ingredient type.
package mezz.jei.api.constants;

import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    public static final IngredientType<ItemStack> ITEM_STACK = new IngredientType<>(ItemStack.class);

    public record IngredientType<T>(Class<T> ingredientClass) {
    }
}
