package com.rensatro.filterstamp.client;

import com.rensatro.filterstamp.client.hud.HudInfo;
import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.network.payload.c2s.UpdateSelectedStampPayload;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side selection changes made from the keys and the drawer.
 */
public class ClientEvents {

    /**
     * Moves the selected stamp of the current hotbar one step, tells the server the new index and
     * starts the item choice over. Does nothing without a local player.
     */
    public static void moveSelectedStamp(boolean up) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        PlayerFilterStampHandler data = player.getData(FilterStampDataAttachments.HANDLER);
        if (up) {
            data.selectUp();
        } else {
            data.selectDown();
        }
        PacketDistributor.sendToServer(new UpdateSelectedStampPayload(data.getSelectedStamp()));
        HudInfo.changeItemIndex(null);
    }

    /**
     * Steps the item index through the selected stamp's items with null, the whole stamp, between
     * the last and the first: right goes null, 0, 1, ..., last, null. An index past either end is
     * turned into null by HudInfo.changeItemIndex.
     */
    public static void moveSelectedItem(boolean left) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        PlayerFilterStampHandler data = player.getData(FilterStampDataAttachments.HANDLER);
        FStampHolder slot = data.getSlot(data.getSelectedStamp());
        if (slot == null) {
            return;
        }
        Integer current = HudInfo.getItemIndex();
        int step = left ? -1 : 1;
        HudInfo.changeItemIndex(current == null ? (left ? slot.getItems().size() - 1 : 0) : current + step);
    }
}
