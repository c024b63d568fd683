/*
 * Tests the drawer on Create's filter screens. open builds the server's AbstractFilterMenu with
 * the given number of ghost slots and makes it the server player's open menu before the client
 * screen opens, so both sides hold a menu. Dragging a stamp item onto a ghost slot sets the
 * client's slot. The 18-slot filter also sets the server's slot, while the one-slot attribute
 * filter leaves the server's copy empty. A carried stack released over a stamp slot is still
 * stored in the stamp.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.logistics.filter.AbstractFilterMenu;
import com.simibubi.create.content.logistics.filter.AttributeFilterScreen;
import com.simibubi.create.content.logistics.filter.FilterScreen;
import com.simibubi.create.foundation.gui.AllGuiTextures;
import java.util.List;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import org.junit.jupiter.api.Test;

/** Job 6: the drawer in Create's filter screens. */
class CreateScreensTest {
    @Test
    void savedItemDraggedOntoAGhostSlotSetsItOnBothSides() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        // The frame must show the stamp row and its redstone, so the drawer is drawn over this
        // screen too.
        AbstractFilterMenu serverMenu = open(play, 18, AllGuiTextures.FILTER, new FilterScreen(play.host.minecraft.player));
        String frame = play.frame();
        assertTrue(frame.contains("sprite filter_stamp:stamp_one_slot") && frame.contains("item minecraft:redstone"), frame);

        // Ghost slot 3 must hold redstone in both the client screen's menu and the server menu.
        dragStampItemOnto(play, 3);
        assertEquals("1 minecraft:redstone", ghost(play.screen(), 3));
        assertEquals("1 minecraft:redstone", serverMenu.ghostInventory.getStackInSlot(3).toString());

        // A release over the stamp slot alone, with stone carried and no press on the drawer, is
        // enough to store stone there.
        play.screen().getMenu().setCarried(Play.stack("minecraft:stone"));
        int[] slot = play.slot(0, 0);
        play.host.mouseRelease(slot[0], slot[1], 0);
        assertEquals(List.of("minecraft:stone"), play.serverItems(0));
    }

    @Test
    void attributeFilterTakesItsOneSlotLocallyOnly() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        AbstractFilterMenu serverMenu = open(play, 1, AllGuiTextures.ATTRIBUTE_FILTER, new AttributeFilterScreen(play.host.minecraft.player));
        dragStampItemOnto(play, 0);
        assertEquals("1 minecraft:redstone", ghost(play.screen(), 0));
        // The server's ghost slot stays empty, unlike the 18-slot filter above.
        assertTrue(serverMenu.ghostInventory.getStackInSlot(0).isEmpty());
    }

    /** The server opens the filter's menu for the player; the client shows its screen. */
    private static AbstractFilterMenu open(Play play, int ghostSlots, AllGuiTextures background, AbstractContainerScreen<?> screen) {
        // ghostSlots sets how many ghost slots the server menu has: 18 for the filter and 1 for
        // the attribute filter.
        AbstractFilterMenu serverMenu = new AbstractFilterMenu(play.host.serverPlayer.getInventory(), ghostSlots, background);
        play.host.serverPlayer.containerMenu = serverMenu;
        play.host.openScreen(screen);
        return serverMenu;
    }

    private static void dragStampItemOnto(Play play, int ghostSlot) {
        int[] from = play.slot(0, 0);
        // Ghost slots come after the first 36 menu slots, so ghost slot n is menu slot 36 + n.
        Slot target = play.screen().getMenu().slots.get(36 + ghostSlot);
        // Slot x and y are relative to the container, and 8 px in is the centre of the 16 px slot
        // square.
        int x = play.screen().getGuiLeft() + target.x + 8;
        int y = play.screen().getGuiTop() + target.y + 8;
        // The item is moved by a press on the stamp slot, a drag, and a release over the ghost
        // slot's centre.
        play.host.mousePress(from[0], from[1], 0);
        play.host.mouseDrag(x, y, 0);
        play.host.mouseRelease(x, y, 0);
    }

    private static String ghost(AbstractContainerScreen<?> screen, int slot) {
        return ((AbstractFilterMenu) screen.getMenu()).ghostInventory.getStackInSlot(slot).toString();
    }
}
