/*
 * Edits stamps in the drawer in current mode and checks each step on the server's handler. The
 * first test adds a stamp, adds a slot, stores a carried stack with a left click, clears it with a
 * right click, and then holds the button to remove slots until the stamp itself is gone. The
 * second moves a stamp with its arrow, moves the selection back with the up key, deletes a stamp
 * through the click, wait and confirm sequence, and reads the controls' tooltips.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 4: editing the current hotbar in the inventory's drawer. */
class DrawerEditTest {
    @Test
    void addStoreClearAndHoldToRemove() {
        Play play = currentDrawer();
        play.click("sprite filter_stamp:add_stamp");
        assertEquals(List.of("empty"), play.serverItems(0));

        int[] first = play.slot(0, 0);
        // Slots are 15 px apart, so this is where a one-slot stamp's second slot would be.
        // Clicking there adds an empty slot, and the same spot's tooltip below reads "Add an item
        // slot".
        play.host.click(first[0] + 15, first[1], 0);
        assertEquals(List.of("empty", "empty"), play.serverItems(0));

        play.screen().getMenu().setCarried(new ItemStack(Item.byId("minecraft:redstone"), 5));
        play.host.click(first[0], first[1], 0);
        assertEquals(List.of("minecraft:redstone", "empty"), play.serverItems(0));
        // Only one item is stored even though five were carried.
        assertEquals(1, play.server().getSlot(0).getItem(0).getCount());
        play.screen().getMenu().setCarried(ItemStack.EMPTY);
        // Button 1 on a filled slot empties it without removing the slot.
        play.host.click(first[0], first[1], 1);
        assertEquals(List.of("empty", "empty"), play.serverItems(0));

        // A 400 ms hold removes nothing. A 500 ms hold removes the empty second slot. Another 500
        // ms hold removes the last slot and the stamp with it, leaving the hotbar with no stamps.
        holdFor(play, first, 400);
        assertEquals(List.of("empty", "empty"), play.serverItems(0));
        holdFor(play, first, 500);
        assertEquals(List.of("empty"), play.serverItems(0));
        holdFor(play, first, 500);
        assertNull(play.serverItems(0));
        assertEquals(0, play.client().getCurrentHotbarSize());
    }

    @Test
    void moveDeleteKeysAndTooltips() {
        Play play = currentDrawer();
        play.addStamp("minecraft:redstone");
        play.addStamp("minecraft:stone");
        play.addStamp("minecraft:dirt");
        // Stamp rows come before the container texture in the frame list, so they are drawn first
        // and lie underneath it.
        assertTrue(play.frame().indexOf("stamp_one_slot") < play.frame().indexOf("inventory.png"), "stamps under the container");

        int[] first = play.slot(0, 0);
        play.host.moveMouse(first[0], first[1]);
        assertTrue(play.frame().contains("tooltip item minecraft:redstone"));
        // Stamps are redstone, stone and dirt. The first 3x3 down arrow moves redstone to index 1,
        // and the selection follows it.
        play.click("sprite filter_stamp:stamp_arrow_down \\S+ 3x3");
        assertEquals(List.of("minecraft:redstone"), play.serverItems(1));
        assertEquals(1, play.server().getSelectedStamp());

        // UP changes only the selection, back to 0 on both sides. The stamp order stays stone,
        // redstone, dirt.
        play.host.pressKey(GLFW.GLFW_KEY_UP);
        assertEquals(0, play.client().getSelectedStamp());
        assertEquals(0, play.server().getSelectedStamp());

        play.host.moveMouse(first[0], first[1]);
        play.click("sprite filter_stamp:stamp_delete ");
        assertTrue(play.frame().contains("tooltip \"Click again to delete\""));
        Util.clockOffset += 1001;
        // After the first click and a wait of 1001 ms, a second delete click still leaves three
        // stamps. Only the confirm click removes stone from index 0, which puts redstone at index
        // 0.
        play.click("sprite filter_stamp:stamp_delete");
        assertEquals(3, play.server().getCurrentHotbarSize());
        play.click("sprite filter_stamp:stamp_confirm");
        assertEquals(2, play.server().getCurrentHotbarSize());
        assertEquals(List.of("minecraft:redstone"), play.serverItems(0));

        play.host.moveMouse(first[0] + 15, first[1]);
        assertTrue(play.frame().contains("tooltip \"Add an item slot to stamp 1\""));
        // 12 px left of and 5 px above the slot centre is the stamp's up arrow.
        play.host.moveMouse(first[0] - 12, first[1] - 5);
        assertTrue(play.frame().contains("tooltip \"Move up\""));
        int[] add = play.host.centreOf("sprite filter_stamp:add_stamp");
        play.host.moveMouse(add[0], add[1]);
        assertTrue(play.frame().contains("tooltip \"Add stamp\""));
        int[] mode = play.host.centreOf("sprite filter_stamp:view_");
        play.host.moveMouse(mode[0], mode[1]);
        assertTrue(play.frame().contains("tooltip \"Current hotbar\""));
    }

    private static Play currentDrawer() {
        Play play = new Play();
        play.openInventory();
        play.setMode("current");
        return play;
    }

    /** Holds the button on the slot for that long, with a frame drawn as the game draws them. */
    private static void holdFor(Play play, int[] at, long millis) {
        // Between press and release, the clock moves by millis and one frame is drawn, so the
        // drawer sees a hold of that length before the release.
        play.host.mousePress(at[0], at[1], 0);
        Util.clockOffset += millis;
        play.host.frame();
        play.host.mouseRelease(at[0], at[1], 0);
    }
}
