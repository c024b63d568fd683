// Stand-in for Create 6's com.simibubi.create.foundation.gui.menu.GhostItemSubmitPacket (stubs/): sets one
// ghost slot of the filter menu the sending player has open.
package com.simibubi.create.foundation.gui.menu;

import com.simibubi.create.content.logistics.filter.AbstractFilterMenu;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public record GhostItemSubmitPacket(ItemStack item, int slot) {
    public void handle(ServerPlayer player) {
        if (player.containerMenu instanceof AbstractFilterMenu menu && slot >= 0 && slot < menu.ghostInventory.getSlots()) {
            menu.ghostInventory.setStackInSlot(slot, item.copy());
        }
    }
}
