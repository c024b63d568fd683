// Stand-in for EMI's dev.emi.emi.api.stack.EmiIngredient (stubs/): one or more stacks that can stand for
// each other.
package dev.emi.emi.api.stack;

import java.util.List;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();
}
