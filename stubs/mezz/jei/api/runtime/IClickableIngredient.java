// Stand-in for JEI's mezz.jei.api.runtime.IClickableIngredient (stubs/): an ingredient shown in an area of
// the screen.
package mezz.jei.api.runtime;

import net.minecraft.client.renderer.Rect2i;

public record IClickableIngredient<T>(T getIngredient, Rect2i getArea) {
}
