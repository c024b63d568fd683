/*
 * Tests the keys against two stamps, the second holding stone and dirt. DOWN and UP move the
 * selected stamp on both client and server. RIGHT and LEFT step HudInfo's item index through null,
 * 0, 1, null and back to 1. G on a Create link, targeted at 0.5,0.75, fills one frequency slot
 * with the chosen dirt and leaves the other empty. Removing the chosen slot afterwards clears the
 * index.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensatro.filterstamp.client.hud.HudInfo;
import com.rensatro.filterstamp.network.payload.c2s.RemoveSlotFromFilterPayload;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 7: the keys in game choose the stamp and the item, and G sends that choice. */
class KeysTest {
    @Test
    void arrowsChooseAndUseSendsTheChoice() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        play.addStamp("minecraft:stone", "minecraft:dirt");

        press(play, GLFW.GLFW_KEY_DOWN);
        assertEquals(1, play.client().getSelectedStamp());
        assertEquals(1, play.server().getSelectedStamp());
        press(play, GLFW.GLFW_KEY_UP);
        assertEquals(0, play.server().getSelectedStamp());
        // This leaves stamp 1, the two-item stamp, selected for the item steps that follow.
        press(play, GLFW.GLFW_KEY_DOWN);

        press(play, GLFW.GLFW_KEY_RIGHT);
        assertEquals(0, HudInfo.getItemIndex());
        press(play, GLFW.GLFW_KEY_RIGHT);
        assertEquals(1, HudInfo.getItemIndex());
        press(play, GLFW.GLFW_KEY_RIGHT);
        // RIGHT past the last index, 1, gives null, meaning the whole stamp. LEFT from null goes
        // to the last item.
        assertNull(HudInfo.getItemIndex());
        press(play, GLFW.GLFW_KEY_LEFT);
        assertEquals(1, HudInfo.getItemIndex());

        LinkBehaviour link = World.link(play);
        play.host.lookAt(World.hitTop(0.5, 0.75));
        press(play, GLFW.GLFW_KEY_G);
        assertTrue(link.getFrequency(true).isEmpty());
        assertEquals("1 minecraft:dirt", link.getFrequency(false).toString());

        // The chosen item goes when the stamp shrinks under it.
        PacketDistributor.sendToServer(new RemoveSlotFromFilterPayload(1, 1));
        assertNull(HudInfo.getItemIndex());
    }

    /**
     * Every key press is followed by one tick before the caller checks state.
     */
    static void press(Play play, int key) {
        play.host.pressKey(key);
        play.host.tick();
    }
}
