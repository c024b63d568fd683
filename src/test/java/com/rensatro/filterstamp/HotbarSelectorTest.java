/*
 * Tests the hotbar selector: naming new hotbars from the search text, filtering rows by that text,
 * selecting and deselecting a row, deleting a row, and scrolling a list longer than the panel.
 * clickRow finds rows in the drawn frame by reading the y of a hotbar name's text and clicking the
 * button sprite drawn 3 px above it.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensatro.filterstamp.fstamp.FStampsHotbar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.Util;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 5: the hotbar selector. */
class HotbarSelectorTest {
    @Test
    void searchCreateSelectDeselectDeleteAndScroll() {
        Play play = new Play();
        play.openInventory();
        play.setMode("selector");

        play.click("text \"Search...\"");
        play.host.typeText("Ores");
        play.click("sprite filter_stamp:hotbar_create");
        assertEquals("Ores", play.server().getCurrentHotbar().getName());
        // The second hotbar is named Hotbar, not Ores, so the typed text is not reused once a
        // hotbar is made from it.
        play.click("sprite filter_stamp:hotbar_create");
        assertEquals("Hotbar", play.server().getCurrentHotbar().getName());

        play.click("text \"Search...\"");
        play.host.typeText("or");
        String frame = play.frame();
        assertTrue(frame.contains("text \"Ores\""));
        // "or" matches Ores but neither Default nor Hotbar, so the match ignores case.
        assertFalse(frame.contains("text \"Default\"") || frame.contains("text \"Hotbar\""), frame);
        // Two backspaces clear the search so every row shows again.
        play.host.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        play.host.pressKey(GLFW.GLFW_KEY_BACKSPACE);

        clickRow(play, "Default", "hotbar_(de)?select");
        assertEquals("Default", play.server().getCurrentHotbar().getName());
        // Clicking the selected row's button again deselects it, leaving no selected hotbar.
        clickRow(play, "Default", "hotbar_(de)?select");
        assertNull(play.server().getSelectedHotbar());

        clickRow(play, "Hotbar", "hotbar_delete\\w*");
        Util.clockOffset += 1001;
        // After the first click and a wait of 1001 ms, the second click still leaves Default, Ores
        // and Hotbar. Only the third click removes Hotbar.
        clickRow(play, "Hotbar", "hotbar_delete\\w*");
        assertEquals(3, play.server().getHotbars().size());
        clickRow(play, "Hotbar", "hotbar_delete\\w*");
        assertFalse(play.server().getHotbars().values().stream().map(FStampsHotbar::getName).toList().contains("Hotbar"));

        // Six more hotbars make eight rows, which is enough for the list to scroll.
        for (int i = 0; i < 6; i++) play.click("sprite filter_stamp:hotbar_create");
        int[] row = play.host.centreOf("sprite filter_stamp:extended_button");
        String firstRow = firstRowName(play);
        // Scrolling by -1 over a row brings a different hotbar to the top and draws the scroll bar
        // thumb.
        play.host.scroll(row[0], row[1], -1);
        assertNotEquals(firstRow, firstRowName(play));
        assertTrue(play.frame().contains("fill #ffe0e0e0"), "scroll bar thumb");
    }

    /** Clicks a button drawn on the row of the hotbar with this name. */
    private static void clickRow(Play play, String name, String button) {
        // With the mouse at 0,0, hover effects stay out of the frame that is read.
        play.host.moveMouse(0, 0);
        Matcher text = Pattern.compile("text \"" + name + "\" #\\w+ \\d+,(\\d+)").matcher(play.frame());
        assertTrue(text.find(), name);
        // For example, name text at y 60 makes the button pattern \d+,57 followed by a space.
        play.click("sprite filter_stamp:" + button + " \\d+," + (Integer.parseInt(text.group(1)) - 3) + " ");
    }

    private static String firstRowName(Play play) {
        play.host.moveMouse(0, 0);
        // The pattern keeps the name from the first text line that directly follows an
        // extended_button line.
        return play.frame().replaceAll("(?s).*?extended_button[^\\n]*\\ntext \"([^\"]*)\".*", "$1");
    }
}
