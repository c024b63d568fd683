/*
 * Runs one player through Play, whose server() and client() views are compared after
 * client-to-server payloads. The tests follow one stamp through a relog and a death and respawn,
 * and send requests that name a stamp, slot or hotbar that does not exist and expect no change.
 * They also check that a new hotbar is selected and sent in full, while the others reach the
 * client by name only.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensatro.filterstamp.fstamp.FStampsHotbar;
import com.rensatro.filterstamp.network.payload.c2s.AddSlotToFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.CreateHotbarPayload;
import com.rensatro.filterstamp.network.payload.c2s.RemoveSlotFromFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.SelectHotbarPayload;
import com.rensatro.filterstamp.network.payload.c2s.SetItemFromFilterSlotPayload;
import java.util.List;
import java.util.UUID;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** Job 2: the stamp data is kept with the player and synced to its client. */
class StampDataTest {
    @Test
    void changesReachTheClientAndSurviveRelogAndDeath() {
        Play play = new Play();
        // A fresh player has one hotbar, Default, selected on both sides; its id is kept to check
        // the selection after the relog.
        UUID defaultHotbar = play.client().getSelectedHotbar();
        assertEquals("Default", play.client().getCurrentHotbar().getName());
        assertEquals(defaultHotbar, play.server().getSelectedHotbar());

        play.addStamp("minecraft:redstone", "minecraft:stone");
        // Items print as count and id, and both must reach the client's slot 0 in the order given
        // to addStamp.
        assertEquals("[1 minecraft:redstone, 1 minecraft:stone]", play.client().getSlot(0).getItems().toString());

        play.host.relog();
        assertEquals(defaultHotbar, play.client().getSelectedHotbar());
        assertEquals("[1 minecraft:redstone, 1 minecraft:stone]", play.client().getSlot(0).getItems().toString());

        // After death and respawn the items must still be on the client and, read through
        // serverItems, on the server.
        play.host.dieAndRespawn();
        assertEquals("[1 minecraft:redstone, 1 minecraft:stone]", play.client().getSlot(0).getItems().toString());
        assertEquals(List.of("minecraft:redstone", "minecraft:stone"), play.serverItems(0));
    }

    @Test
    void requestsNamingNoStampOrSlotChangeNothing() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        UUID selected = play.server().getSelectedHotbar();
        // Only one stamp with one item exists, so each request here points past it, and the random
        // hotbar id matches none; the server must keep its item, stamp count and selection.
        PacketDistributor.sendToServer(new SetItemFromFilterSlotPayload(3, 0, Play.stack("minecraft:stone")));
        PacketDistributor.sendToServer(new SetItemFromFilterSlotPayload(0, 1, Play.stack("minecraft:stone")));
        PacketDistributor.sendToServer(new AddSlotToFilterPayload(5));
        PacketDistributor.sendToServer(new RemoveSlotFromFilterPayload(0, 2));
        PacketDistributor.sendToServer(new SelectHotbarPayload(UUID.randomUUID()));
        assertEquals(List.of("minecraft:redstone"), play.serverItems(0));
        assertEquals(1, play.server().getCurrentHotbarSize());
        assertEquals(selected, play.server().getSelectedHotbar());
    }

    @Test
    void clientGetsTheSelectedHotbarInFullAndTheOthersByName() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        PacketDistributor.sendToServer(new CreateHotbarPayload("Ores"));

        // Creating Ores puts it ahead of Default in the client's map and selects it.
        assertEquals(List.of("Ores", "Default"), play.client().getHotbars().values().stream().map(FStampsHotbar::getName).toList());
        assertEquals("Ores", play.client().getCurrentHotbar().getName());
        // Default is the second key on the server too; the server keeps its stamp, but the
        // client's copy has no stamp holders.
        UUID defaultHotbar = play.server().getHotbars().keySet().stream().skip(1).findFirst().orElseThrow();
        assertEquals(1, play.server().getHotbars().get(defaultHotbar).getSize());
        assertTrue(play.client().getHotbars().get(defaultHotbar).getStampHolders().isEmpty());
    }
}
