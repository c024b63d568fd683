/*
 * Keeps an ordered list of item stacks for one stamp and stores it in NBT as a list under "items".
 * Stacks are copied both on the way in and on the way out, so callers never hold the stacks stored
 * inside. addItemSlot only grows the list while it is shorter than maxSize, and every index-based
 * method checks slotExists first, so a bad index does nothing.
 */
package com.rensatro.filterstamp.fstamp;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;

import org.jetbrains.annotations.NotNull;

public class FStampHolder implements INBTSerializable<CompoundTag> {
    private final List<ItemStack> items = new ArrayList<>();

    /**
     * A new holder starts with one empty slot, so its item list is never empty and FStampsHotbar's
     * loader, which drops holders with no entries, keeps it.
     */
    public FStampHolder() {
        items.add(ItemStack.EMPTY);
    }

    public FStampHolder(HolderLookup.Provider provider, CompoundTag tag) {
        this.deserializeNBT(provider, tag);
    }

    public FStampHolder(List<ItemStack> items) {
        this.items.addAll(items.stream().map(ItemStack::copy).toList());
    }

    public int maxSize() {
        return 2;
    }

    public void addEmptyItemSlot() {
        this.addItemSlot(ItemStack.EMPTY);
    }

    public void addItemSlot(ItemStack itemStack) {
        // Once the list holds maxSize (2) entries, further calls do nothing and report nothing.
        if (this.items.size() < maxSize())
            this.items.add(itemStack.copy());
    }

    public void removeItemSlot(int slot) {
        // An out-of-range index is ignored; a valid removal shifts every later slot down by one
        // index.
        if (!slotExists(slot)) return;
        this.items.remove(slot);
    }

    public void emptyItemSlot(int slot) {
        if (slotExists(slot)) {
            // Replaces the stack instead of removing the entry, so the slot count and the indexes
            // of the other slots stay the same.
            this.items.set(slot, ItemStack.EMPTY);
        }
    }

    public void overrideItemSlot(int slot, ItemStack itemStack) {
        if (slotExists(slot)) {
            this.items.set(slot, itemStack.copy());
        }
    }

    public List<ItemStack> getItems() {
        // Each stack is copied, and toList returns an unmodifiable list, so the result cannot
        // change this holder.
        return this.items.stream().map(ItemStack::copy).toList();
    }

    public ItemStack getItem(int slot) {
        return slotExists(slot) ? this.items.get(slot).copy() : ItemStack.EMPTY;
    }

    public boolean slotExists(int slot) {
        return slot >= 0 && this.items.size() > slot;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.@NotNull Provider provider) {
        CompoundTag cTag = new CompoundTag();
        ListTag lTag = new ListTag();
        // saveOptional also writes empty stacks, so empty slots keep their place in the saved
        // list.
        items.forEach(stack -> lTag.add(stack.saveOptional(provider)));
        cTag.put("items", lTag);
        return cTag;
    }

    @Override
    public void deserializeNBT(HolderLookup.@NotNull Provider provider, CompoundTag cTag) {
        // Clearing first makes loading a full replacement; a missing or wrongly typed "items" key
        // gives an empty list and so a holder with no slots.
        items.clear();
        cTag.getList("items", Tag.TAG_COMPOUND).stream()
                .map(tag -> ItemStack.parseOptional(provider, (CompoundTag) tag))
                .forEach(items::add);
    }
}
