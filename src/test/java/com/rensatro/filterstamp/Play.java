package com.rensatro.filterstamp;

import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.network.payload.c2s.AddFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.AddSlotToFilterPayload;
import com.rensatro.filterstamp.network.payload.c2s.SetItemFromFilterSlotPayload;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;
import java.util.List;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Host;

/** A new world on the stand-in host, and what a player does and sees there. */
final class Play {
    final Host host = Host.start();

    PlayerFilterStampHandler client() {
        return host.minecraft.player.getData(FilterStampDataAttachments.HANDLER);
    }

    PlayerFilterStampHandler server() {
        return host.serverPlayer.getData(FilterStampDataAttachments.HANDLER);
    }

    static ItemStack stack(String id) {
        return new ItemStack(Item.byId(id));
    }

    /** The items of the server's stamp, by id ("empty" for an empty slot). */
    List<String> serverItems(int stamp) {
        FStampHolder holder = server().getSlot(stamp);
        return holder == null ? null : holder.getItems().stream().map(s -> s.isEmpty() ? "empty" : s.getItem().toString()).toList();
    }

    /** A stamp added to the current hotbar through the payloads the drawer sends. */
    void addStamp(String... ids) {
        PacketDistributor.sendToServer(AddFilterPayload.INSTANCE);
        int index = client().getCurrentHotbarSize() - 1;
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) PacketDistributor.sendToServer(new AddSlotToFilterPayload(index));
            PacketDistributor.sendToServer(new SetItemFromFilterSlotPayload(index, i, stack(ids[i])));
        }
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) host.tick();
    }

    AbstractContainerScreen<?> screen() {
        return (AbstractContainerScreen<?>) host.minecraft.screen;
    }

    void openInventory() {
        host.openScreen(new InventoryScreen(host.minecraft.player));
    }

    String frame() {
        return String.join("\n", host.frame());
    }

    void click(String drawn) {
        int[] at = host.centreOf(drawn);
        host.click(at[0], at[1], 0);
    }

    /** The drawer's mode as its button shows it with the mouse away. */
    String mode() {
        host.moveMouse(0, 0);
        return frame().replaceAll("(?s).*sprite filter_stamp:view_(\\w+).*", "$1");
    }

    void setMode(String mode) {
        for (int i = 0; i < 3 && !mode().equals(mode); i++) click("sprite filter_stamp:view_");
    }

    /** Where a stamp's item slot is drawn, found from its row under the container. */
    int[] slot(int stamp, int slot) {
        host.moveMouse(0, 0);
        List<String> rows = host.frame().stream().filter(l -> l.matches("sprite filter_stamp:stamp_(one|two)_slots? .*")).toList();
        String[] at = rows.get(stamp).split(" ")[2].split(",");
        return new int[] { Integer.parseInt(at[0]) + 15 * slot + 7, Integer.parseInt(at[1]) + 7 };
    }
}
