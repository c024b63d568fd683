/*
 * Holds a named, ordered list of stamp holders plus the index of the selected one, and saves all
 * three to NBT. newSlot adds holders up to PlayerFilterStampHandler.MAX_SLOTS_PER_HOTBAR.
 * Removing, moving, stepping the selection and loading all end in clampSelected, which keeps
 * selectedStamp between 0 and size-1, or at 0 when the list is empty. Moves and selection steps go
 * one place at a time and wrap around the ends through wrapMovement. serializeNBT builds on
 * simpleSerialization, which writes only the name.
 */
package com.rensatro.filterstamp.fstamp;

import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class FStampsHotbar implements INBTSerializable<CompoundTag> {
    /**
     * Holds the live holders; getSlot and getStampHolders hand these objects out directly, so
     * edits made through them change this hotbar.
     */
    private final List<FStampHolder> stampHolders = new ArrayList<>();
    private int selectedStamp = 0;
    private String name = "";

    public FStampsHotbar(String name) {
        this.name = name;
    }

    public FStampsHotbar(HolderLookup.Provider provider, CompoundTag tag) {
        this.deserializeNBT(provider, tag);
    }

    public int getSelectedStamp() {
        return this.selectedStamp;
    }

    public void newSlot() {
        // Beyond the cap the call is silently ignored; a new holder starts with one empty item
        // slot.
        if (this.stampHolders.size() < PlayerFilterStampHandler.MAX_SLOTS_PER_HOTBAR) {
            this.stampHolders.add(new FStampHolder());
        }
    }

    public void removeSlot(int i) {
        if (slotExists(i)) {
            stampHolders.remove(i);
            // Passing null keeps the current index and only clamps it: with 3 slots and slot 2
            // selected, removing slot 2 leaves 2 slots and clamps the selection to 1.
            clampSelected(null);
        }
    }

    public void moveSlot(int index, int direction) {
        if (!slotExists(index) || stampHolders.size() < 2 || direction == 0) return;
        // Only one step is taken whatever the magnitude. The step wraps, so moving the last
        // of three slots down swaps it with slot 0.
        int dir = Integer.signum(direction);
        int dest = wrapMovement(index, dir);
        // The holders are captured before the swap so that indexOf can find where each one landed;
        // the selection follows whichever of the two holders was selected.
        var source = stampHolders.get(index);
        var destination = stampHolders.get(dest);
        Collections.swap(stampHolders, index, dest);
        if (this.selectedStamp == index) {
            clampSelected(stampHolders.indexOf(source));
        } else if (this.selectedStamp == dest) {
            clampSelected(stampHolders.indexOf(destination));
        }
    }

    @Nullable
    public FStampHolder getSlot(int i) {
        return slotExists(i) ? stampHolders.get(i) : null;
    }

    public boolean slotExists(int i) {
        return i >= 0 && stampHolders.size() > i;
    }

    /**
     * Writes only the name and leaves out the holders and the selection; serializeNBT adds those.
     */
    public CompoundTag simpleSerialization(HolderLookup.Provider provider) {
        CompoundTag cTag = new CompoundTag();
        cTag.putString("name", this.name);
        return cTag;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag cTag = this.simpleSerialization(provider);
        ListTag lTag = new ListTag();
        stampHolders.forEach(holder -> lTag.add(holder.serializeNBT(provider)));
        cTag.put("stampHolders", lTag);
        cTag.putInt("selectedStamp", this.selectedStamp);
        return cTag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag cTag) {
        // The loaded holders are collected in a separate list and then swapped in, so the old
        // contents are fully replaced. A holder whose item list is empty, for example a compound
        // with no "items" key, is dropped.
        ArrayList<FStampHolder> list = new ArrayList<>();
        this.name = cTag.getString("name");

        if (cTag.contains("stampHolders")) {
            cTag.getList("stampHolders", Tag.TAG_COMPOUND)
                    .forEach(tag -> {
                        if (tag instanceof CompoundTag cTag1) {
                            FStampHolder holder = new FStampHolder(provider, cTag1);
                            if (!holder.getItems().isEmpty())
                                list.add(holder);
                        }
                    });
        }

        stampHolders.clear();
        stampHolders.addAll(list);

        if (cTag.contains("selectedStamp")) {
            // The stored index is clamped against the holders just loaded: a saved 5 with 2
            // holders becomes 1.
            clampSelected(cTag.getInt("selectedStamp"));
        }
    }

    /**
     * Moves one step and wraps: with 3 holders, 2 plus 1 gives 0 and 0 minus 1 gives 2. On an
     * empty list the result is 0.
     */
    private int wrapMovement(int x, int dir) {
        dir = Integer.signum(dir);
        int dest = x + dir;
        if (dest >= stampHolders.size()) {
            dest = 0;
        } else if (dest < 0) {
            dest = stampHolders.size() - 1;
        }
        return dest;
    }

    /**
     * The Integer is boxed so that null can mean "keep the current index and only clamp it".
     */
    public void clampSelected(Integer selection) {
        if (selection != null) {
            this.selectedStamp = selection;
        }

        // The empty case is handled first because Math.clamp throws when its upper bound, here -1,
        // is below its lower bound 0.
        if (this.stampHolders.isEmpty()) {
            this.selectedStamp = 0;
            return;
        }

        this.selectedStamp = Math.clamp(this.selectedStamp, 0, stampHolders.size() - 1);
    }

    public void selectDown() {
        // "Down" means the next higher index, wrapping from the last holder back to 0.
        clampSelected(wrapMovement(this.selectedStamp, 1));
    }

    public void selectUp() {
        clampSelected(wrapMovement(this.selectedStamp, -1));
    }

    public int getSize() {
        return stampHolders.size();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FStampHolder> getStampHolders() {
        return stampHolders;
    }
}
