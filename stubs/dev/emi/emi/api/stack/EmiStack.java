// Stand-in for EMI's dev.emi.emi.api.stack.EmiStack (stubs/): one stack, here of items.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only items, unlike EMI's abstract EmiStack, which also covers fluids.
 */
public class EmiStack implements EmiIngredient {
    private final ItemStack stack;

    private EmiStack(ItemStack stack) {
        this.stack = stack;
    }

    public static EmiStack of(ItemStack stack) {
        return new EmiStack(stack.copy());
    }

    public ItemStack getItemStack() {
        return stack.copy();
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }
}
