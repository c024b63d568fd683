package com.rensatro.filterstamp.client;

import com.rensatro.filterstamp.client.hud.HudInfo;
import com.rensatro.filterstamp.network.payload.c2s.UseStampPayload;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Polls the registered key mappings at the end of each game tick and routes
 * the results to the appropriate client-side handlers.
 */
@EventBusSubscriber(Dist.CLIENT)
public class ClientKeyPress {

    /**
     * Consumes all pending key-press events on every client tick and
     * dispatches them.
     */
    @SubscribeEvent
    public static void detectKeyPress(ClientTickEvent.Post event) {
        // Each loop drains every click queued since the last tick, so several quick presses in one
        // tick each take effect.
        while (FilterStampKeys.SELECT_STAMP_DOWN.get().consumeClick()) {
            ClientEvents.moveSelectedStamp(false);
        }
        while (FilterStampKeys.SELECT_STAMP_UP.get().consumeClick()) {
            ClientEvents.moveSelectedStamp(true);
        }
        while (FilterStampKeys.SELECT_ITEM_RIGHT.get().consumeClick()) {
            ClientEvents.moveSelectedItem(false);
        }
        while (FilterStampKeys.SELECT_ITEM_LEFT.get().consumeClick()) {
            ClientEvents.moveSelectedItem(true);
        }
        // Checked after the selection keys, so a use in the same tick sends the index as already
        // moved this tick.
        while (FilterStampKeys.USE_STAMP.get().consumeClick()) {
            useStampKeyPressed();
        }
    }

    /**
     * The index is read from HudInfo at send time.
     */
    private static void useStampKeyPressed() {
        PacketDistributor.sendToServer(new UseStampPayload(HudInfo.getItemIndex()));
    }
}
