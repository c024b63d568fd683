// Stand-in for Create 6's com.simibubi.create.content.logistics.filter.FilterItem (stubs/): the list and
// attribute filter items.
package com.simibubi.create.content.logistics.filter;

import net.minecraft.world.item.Item;

public class FilterItem extends Item {
    public FilterItem(String id) {
        super(id);
    }
}
