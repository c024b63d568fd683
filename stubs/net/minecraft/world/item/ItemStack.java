// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.ItemStack (stubs/): an item and a count, saved
// as {id, count} and sent as id and count (0 for the empty stack).
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                buffer.writeInt(stack.getCount());
                if (!stack.isEmpty()) buffer.writeUtf(stack.item.getId().toString(), 256);
            },
            buffer -> {
                int count = buffer.readInt();
                return count <= 0 ? EMPTY : new ItemStack(Item.byId(buffer.readUtf(256)), count);
            });

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * This stub gives null for an empty stack, while Minecraft's getItem gives the air item, so
     * callers here must check for null.
     */
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    /**
     * Fixed at 64 for every item here, unlike Minecraft, where the limit depends on the item and
     * its components (tools give 1, for example).
     */
    public int getMaxStackSize() {
        return 64;
    }

    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        return isEmpty() ? EMPTY : new ItemStack(item, newCount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    /**
     * Only the items are compared here, while Minecraft also requires equal data components.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public Tag saveOptional(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        if (!isEmpty()) {
            tag.putString("id", item.getId().toString());
            tag.putInt("count", count);
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider provider, CompoundTag tag) {
        return tag.contains("id") ? new ItemStack(Item.byId(tag.getString("id")), tag.getInt("count")) : EMPTY;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item;
    }
}
