/*
 * Checks the JEI and EMI hooks against a drawer in current mode that has one redstone stamp. It
 * checks the exclusion area each one reports, the ingredient JEI finds under a stamp slot, and
 * that a stack dropped from either overlay onto a slot replaces the server's stamp item. In hidden
 * mode, JEI gets an empty rectangle at the container's corner and EMI gets no area.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.Bounds;
import java.util.List;
import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.renderer.Rect2i;
import org.junit.jupiter.api.Test;

/** Jobs 10 and 11: JEI and EMI keep out of the drawer and can fill its stamps. */
class CompatTest {
    @Test
    void jeiKeepsOutShowsStampItemsAndDropsIntoAStamp() {
        Play play = drawerWithAStamp();
        int left = play.screen().getGuiLeft();
        int[] slot = play.slot(0, 0);
        // The panel starts 37 px left of the container and 7 px above the slot centre, at 40 by 31
        // px. For example, a left of 152 and a centre y of 90 give 115,83 40x31.
        Rect2i panel = new Rect2i(left - 37, slot[1] - 7, 40, 31);
        assertEquals(List.of(panel), play.host.jei.getGuiExtraAreas(play.screen()));

        IClickableIngredient<?> clickable = play.host.jei.getClickableIngredientUnderMouse(play.screen(), slot[0], slot[1]).orElseThrow();
        assertEquals("1 minecraft:redstone", clickable.getIngredient().toString());
        // The clickable area is the 15 px slot square whose top-left corner is 7 px up and left of
        // the centre that Play.slot returns.
        assertEquals(new Rect2i(slot[0] - 7, slot[1] - 7, 15, 15), clickable.getArea());

        // The press at 470,40 takes stone from the overlay's list. The overlay is cleared before
        // the drag, and the release over the slot stores stone in place of redstone.
        play.host.jeiRuntime.getIngredientListOverlay().ingredientUnderMouse = Play.stack("minecraft:stone");
        play.host.mousePress(470, 40, 0);
        play.host.jeiRuntime.getIngredientListOverlay().ingredientUnderMouse = null;
        play.host.mouseDrag(slot[0], slot[1], 0);
        play.host.mouseRelease(slot[0], slot[1], 0);
        assertEquals(List.of("minecraft:stone"), play.serverItems(0));

        play.setMode("hidden");
        // A zero-size rectangle at the container's top-left, not an empty list, is what JEI
        // receives once the drawer is hidden.
        assertEquals(List.of(new Rect2i(left, play.screen().getGuiTop(), 0, 0)), play.host.jei.getGuiExtraAreas(play.screen()));
    }

    @Test
    void emiKeepsOutAndDropsIntoAStamp() {
        Play play = drawerWithAStamp();
        // EMI's area is compared with JEI's, so both hooks must report the same rectangle.
        Rect2i area = play.host.jei.getGuiExtraAreas(play.screen()).getFirst();
        assertEquals(List.of(new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight())),
                play.host.emi.getExclusionAreas(play.screen()));

        int[] slot = play.slot(0, 0);
        // dropStack returning true shows the drawer accepted the stack at that point.
        assertTrue(play.host.emi.dropStack(play.screen(), EmiStack.of(Play.stack("minecraft:dirt")), slot[0], slot[1]));
        assertEquals(List.of("minecraft:dirt"), play.serverItems(0));

        play.setMode("hidden");
        assertTrue(play.host.emi.getExclusionAreas(play.screen()).isEmpty());
    }

    /**
     * The stamp is added before the inventory opens. Cycling to current mode makes its row drawn,
     * so Play.slot can find it.
     */
    private static Play drawerWithAStamp() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        play.openInventory();
        play.setMode("current");
        return play;
    }
}
