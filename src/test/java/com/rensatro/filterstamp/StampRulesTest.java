/*
 * Checks PlayerFilterStampHandler and FStampsHotbar directly, with no server or client. It covers
 * hotbar naming and count caps, what removing the selected hotbar leaves, how stamp selection and
 * moves wrap or clamp, and what a save and load keeps. REGISTRIES is an empty lookup provider
 * passed to the NBT round trip.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.fstamp.FStampsHotbar;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The rules of the stamp data that the jobs rest on. */
class StampRulesTest {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    @Test
    void hotbarNamesTakeSuffixesAndLimits() {
        PlayerFilterStampHandler handler = new PlayerFilterStampHandler();
        // A new handler already holds Default, so these two repeats become Default (1) and (2).
        // The 33-character, blank and repeated 30-character names add nothing, and the list runs
        // newest first.
        handler.createHotbar("Default", false);
        handler.createHotbar("Default", false);
        handler.createHotbar("x".repeat(33), false);
        handler.createHotbar("  ", false);
        handler.createHotbar("y".repeat(30), false);
        handler.createHotbar("y".repeat(30), false);
        assertEquals(List.of("y".repeat(30), "Default (2)", "Default (1)", "Default"),
                handler.getHotbars().values().stream().map(FStampsHotbar::getName).toList());

        // Forty more creations pass the cap, so the count stops at MAX_HOTBARS.
        for (int i = 0; i < 40; i++) handler.createHotbar("Bar " + i, false);
        assertEquals(PlayerFilterStampHandler.MAX_HOTBARS, handler.getHotbars().size());
    }

    @Test
    void removingTheSelectedHotbarLeavesNothingSelected() {
        PlayerFilterStampHandler handler = new PlayerFilterStampHandler();
        // Removing a new handler's only hotbar leaves no selection and null current stamps, and
        // newSlot then has no hotbar to add to.
        handler.removeHotbar(handler.getSelectedHotbar());
        assertNull(handler.getSelectedHotbar());
        assertNull(handler.getCurrentHotbarStamps());
        handler.newSlot();
        assertEquals(0, handler.getCurrentHotbarSize());
    }

    @Test
    void selectionWrapsAndClamps() {
        FStampsHotbar hotbar = hotbarOf(3);
        // Selection starts at 0; up from the first wraps to the last, 2, and down from the last
        // wraps back to 0.
        hotbar.selectUp();
        assertEquals(2, hotbar.getSelectedStamp());
        hotbar.selectDown();
        assertEquals(0, hotbar.getSelectedStamp());
        // 99 clamps to the last index, 2; removing that stamp moves the selection back to 1.
        hotbar.clampSelected(99);
        assertEquals(2, hotbar.getSelectedStamp());
        hotbar.removeSlot(2);
        assertEquals(1, hotbar.getSelectedStamp());
        // Two stamps plus ten new ones stop at 8.
        for (int i = 0; i < 10; i++) hotbar.newSlot();
        assertEquals(8, hotbar.getSize());
    }

    @Test
    void movingWrapsOneStepAndTheSelectionFollows() {
        FStampsHotbar hotbar = hotbarOf(3);
        FStampHolder last = hotbar.getSlot(2);
        hotbar.clampSelected(2);
        // A delta of 5 still moves one step, so the last of three wraps to index 0, and the
        // selection, which was on it, follows.
        hotbar.moveSlot(2, 5);
        assertEquals(last, hotbar.getSlot(0));
        assertEquals(0, hotbar.getSelectedStamp());
        // Moving index 1 back one step puts it at 0 and pushes the selected stamp to 1, where the
        // selection follows.
        hotbar.moveSlot(1, -1);
        assertEquals(last, hotbar.getSlot(1));
        assertEquals(1, hotbar.getSelectedStamp());
    }

    @Test
    void emptySlotsSurviveSaveAndLoadButEmptyStampsAreDropped() {
        FStampsHotbar hotbar = hotbarOf(2);
        // A new stamp holds one empty item slot, so stone goes after it; stamp 1 is left with no
        // slots at all.
        hotbar.getSlot(0).addItemSlot(Play.stack("minecraft:stone"));
        hotbar.getSlot(1).removeItemSlot(0);
        // Loading drops the slotless stamp but keeps stamp 0's empty slot before stone.
        FStampsHotbar loaded = new FStampsHotbar(REGISTRIES, hotbar.serializeNBT(REGISTRIES));
        assertEquals(1, loaded.getSize());
        List<ItemStack> items = loaded.getSlot(0).getItems();
        assertEquals("[empty, 1 minecraft:stone]", items.toString());
    }

    private static FStampsHotbar hotbarOf(int stamps) {
        FStampsHotbar hotbar = new FStampsHotbar("Test");
        for (int i = 0; i < stamps; i++) hotbar.newSlot();
        return hotbar;
    }
}
