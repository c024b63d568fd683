// Stand-in for Create 6's com.simibubi.create.AllItems (stubs/): the filter items, registered as Create
// registers its items when the game starts.
package com.simibubi.create;

import com.simibubi.create.content.logistics.filter.FilterItem;

public class AllItems {
    public static final FilterItem FILTER = new FilterItem("create:filter");
    public static final FilterItem ATTRIBUTE_FILTER = new FilterItem("create:attribute_filter");

    /** Loading this class registers the items. */
    public static void register() {
    }
}
