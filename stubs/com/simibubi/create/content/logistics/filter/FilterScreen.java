// Stand-in for Create 6's com.simibubi.create.content.logistics.filter.FilterScreen (stubs/): the list
// filter's screen, 18 ghost slots.
package com.simibubi.create.content.logistics.filter;

import com.simibubi.create.foundation.gui.AllGuiTextures;
import net.minecraft.world.entity.player.Player;

public class FilterScreen extends AbstractFilterScreen<AbstractFilterMenu> {
    public FilterScreen(Player player) {
        super(new AbstractFilterMenu(player.getInventory(), 18, AllGuiTextures.FILTER), AllGuiTextures.FILTER);
    }
}
