// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Item (stubs/): an item type known by its id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Item {
    private static final Map<ResourceLocation, Item> BY_ID = new HashMap<>();
    private final ResourceLocation id;

    /** Registers the item under its id; a second item with the same id replaces the first. */
    public Item(String id) {
        this.id = ResourceLocation.parse(id);
        BY_ID.put(this.id, this);
    }

    /** The registered item with this id, or a plain item registered now. */
    public static Item byId(String id) {
        Item item = BY_ID.get(ResourceLocation.parse(id));
        return item != null ? item : new Item(id);
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
