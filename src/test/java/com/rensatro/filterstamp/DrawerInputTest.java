/*
 * Checks how clicks are shared between the drawer and the screen under it. On the creative
 * inventory, a press the drawer takes has its matching release cancelled, but a later click
 * elsewhere is not. On the survival inventory, a click on an inventory item outside the drawer
 * still picks the stack up.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** How input is shared between the drawer and the screen under it. */
class DrawerInputTest {
    @Test
    void creativePressTakenByTheDrawerCancelsItsReleaseOnly() {
        Play play = new Play();
        play.host.openScreen(new CreativeModeInventoryScreen(play.host.minecraft.player, true));
        List<Boolean> releasesCancelled = new ArrayList<>();
        Consumer<ScreenEvent.MouseButtonReleased.Pre> listener = event -> releasesCancelled.add(event.isCanceled());
        // At LOWEST priority, with cancelled events delivered as well, the listener records each
        // release's final cancel state.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, ScreenEvent.MouseButtonReleased.Pre.class, listener);
        play.click("sprite filter_stamp:view_");
        play.host.click(5, 5, 0);
        NeoForge.EVENT_BUS.unregister(listener);
        // There is one entry per release: true for the mode-button click and false for the click
        // at 5,5.
        assertEquals(List.of(true, false), releasesCancelled);
        assertEquals("current", play.mode());
    }

    @Test
    void aClickOutsideTheDrawerReachesTheScreen() {
        Play play = new Play();
        play.host.give(new ItemStack(Item.byId("minecraft:redstone"), 3));
        play.openInventory();
        play.setMode("current");
        play.click("item minecraft:redstone");
        // All three redstone are carried, so the screen handled the click itself.
        assertEquals("3 minecraft:redstone", play.screen().getMenu().getCarried().toString());
    }
}
