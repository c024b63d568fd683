/*
 * Cycles the drawer's mode button through hidden, current and selector on the inventory screen. It
 * checks that the mode survives closing and reopening the screen. Selector mode moves the
 * container to a left of 227 and draws the recipe book texture, against 152 when hidden. With no
 * hotbar selected, the button skips current. Opening the recipe book hides the drawer, and closing
 * it brings current mode back.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensatro.filterstamp.network.payload.c2s.SelectHotbarPayload;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 3: the drawer's view modes on the inventory screen. */
class DrawerModesTest {
    @Test
    void modeButtonCyclesIsRememberedAndMakesWayForTheRecipeBook() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        play.openInventory();
        play.setMode("hidden");
        // Hidden mode draws no stamp rows, even though a stamp exists.
        assertFalse(play.frame().contains("stamp_one_slot"));

        play.click("sprite filter_stamp:view_");
        assertEquals("current", play.mode());
        assertTrue(play.frame().contains("sprite filter_stamp:stamp_one_slot"));
        play.click("sprite filter_stamp:view_");
        assertEquals("selector", play.mode());
        assertEquals(227, play.screen().getGuiLeft());
        assertTrue(play.frame().contains("texture minecraft:textures/gui/recipe_book.png 76,52 147x166"));

        play.host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        play.openInventory();
        assertEquals("selector", play.mode());
        play.click("sprite filter_stamp:view_");
        assertEquals("hidden", play.mode());
        assertEquals(152, play.screen().getGuiLeft());

        // With no hotbar selected, the button goes from hidden straight to selector.
        PacketDistributor.sendToServer(new SelectHotbarPayload(null));
        play.click("sprite filter_stamp:view_");
        assertEquals("selector", play.mode());

        // Selecting the first hotbar again makes current mode reachable.
        PacketDistributor.sendToServer(new SelectHotbarPayload(play.client().getHotbars().keySet().iterator().next()));
        play.setMode("current");
        // Opening the recipe book switches the drawer to hidden and removes its rows. Closing the
        // book restores the mode it had, current.
        play.click("sprite minecraft:recipe_book/button");
        assertTrue(((InventoryScreen) play.screen()).getRecipeBookComponent().isVisible());
        assertEquals("hidden", play.mode());
        assertFalse(play.frame().contains("stamp_one_slot"));
        play.click("sprite minecraft:recipe_book/button");
        assertFalse(((InventoryScreen) play.screen()).getRecipeBookComponent().isVisible());
        assertEquals("current", play.mode());
    }
}
