// Stand-in for Create 6's com.simibubi.create.content.logistics.filter.AttributeFilterScreen (stubs/): the
// attribute filter's screen, one ghost slot.
package com.simibubi.create.content.logistics.filter;

import com.simibubi.create.foundation.gui.AllGuiTextures;
import net.minecraft.world.entity.player.Player;

public class AttributeFilterScreen extends AbstractFilterScreen<AbstractFilterMenu> {
    public AttributeFilterScreen(Player player) {
        super(new AbstractFilterMenu(player.getInventory(), 1, AllGuiTextures.ATTRIBUTE_FILTER), AllGuiTextures.ATTRIBUTE_FILTER);
    }
}
