/*
 * Tests the HUD column that shows the selected stamp while a Create filter slot is targeted. Its
 * alpha rises 0.05 per tick, from 0.05 after two ticks to 0.50 after eleven, and it is drawn
 * without alpha once full. It marks the chosen item and fades out over 20 ticks once nothing is
 * targeted. After a relog, no item is chosen. Looking at the block beside the slot shows neither
 * the column nor a hint.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensatro.filterstamp.client.hud.HudInfo;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 9: the stamp column and the use hint while a Create filter or link is targeted. */
class HudTest {
    @Test
    void columnFadesInWhileAFilterIsTargetedAndOutAfter() {
        Play play = new Play();
        play.addStamp("create:filter");
        World.filter(play);
        // Twenty ticks with nothing targeted draw no column, so having a stamp is not enough to
        // show it.
        play.ticks(20);
        assertFalse(play.frame().contains("hud_stamp"));

        play.host.lookAt(World.hitTop(0.5, 0.5));
        play.ticks(2);
        String frame = play.frame();
        // The column sits at 464,95 with its item at 15x15, and the selected marker is drawn 1 px
        // left of and 1 px below the column's corner.
        assertTrue(frame.contains("sprite filter_stamp:hud_stamp_one_slot 464,95 16x15 alpha 0.05"), frame);
        assertTrue(frame.contains("item create:filter 464,95 15x15 alpha 0.05"), frame);
        assertTrue(frame.contains("sprite filter_stamp:selected_marker 463,96 1x13 alpha 0.05"), frame);
        assertTrue(frame.contains("text \"Press G to stamp (uses one filter)\""), frame);

        play.ticks(9);
        assertTrue(play.frame().contains("hud_stamp_one_slot 464,95 16x15 alpha 0.50"));
        KeysTest.press(play, GLFW.GLFW_KEY_RIGHT);
        play.ticks(10);
        frame = play.frame();
        assertTrue(frame.contains("sprite filter_stamp:hud_stamp_one_slot 464,95 16x15\n"), frame);
        // After RIGHT chooses item 0, a 2x2 marker is drawn 2 px inside the column.
        assertTrue(frame.contains("sprite filter_stamp:hud_selected_item 466,97 2x2"), frame);

        // The last tick's target still counts once, then 20 ticks fade it out.
        play.host.lookAt(null);
        play.ticks(20);
        assertTrue(play.frame().contains("hud_stamp_one_slot 464,95 16x15 alpha 0.05"));
        play.host.tick();
        assertFalse(play.frame().contains("hud_stamp"));

        play.host.relog();
        assertNull(HudInfo.getItemIndex());
    }

    @Test
    void aHitBesideTheSlotShowsNothing() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        World.filter(play);
        play.ticks(20);
        // The point 0.1,0.1 on the top face misses the slot that 0.5,0.5 hits, so no column is
        // drawn and no overlay message is set.
        play.host.lookAt(World.hitTop(0.1, 0.1));
        play.ticks(5);
        assertFalse(play.frame().contains("hud_stamp"));
        assertEquals(null, play.host.minecraft.gui.overlayMessage);
    }
}
