/*
 * Keeps a player's named stamp hotbars in an insertion-ordered map keyed by random UUIDs, together
 * with the key of the selected hotbar. Selecting or creating a hotbar moves it to the front of
 * that order. Slot operations pass through to the selected hotbar, and return 0, false or null, or
 * do nothing, when none is selected. Saving writes every hotbar in full, while the network codec
 * writes only the selected one in full. Both forms record the key order in a string that loading
 * uses to rebuild the order.
 */
package com.rensatro.filterstamp.playerdata;

import com.rensatro.filterstamp.client.hud.HudInfo;
import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.fstamp.FStampsHotbar;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class PlayerFilterStampHandler implements INBTSerializable<CompoundTag> {
	/**
	 * MAX_HOTBARS caps createHotbar, and MAX_NAME_LENGTH bounds names through isNameAllowed.
	 */
	public static final int MAX_HOTBARS = 32, MAX_SLOTS_PER_HOTBAR = 8, MAX_NAME_LENGTH = 32;
	private final LinkedHashMap<UUID, FStampsHotbar> hotbars = new LinkedHashMap<UUID, FStampsHotbar>();
	
	/**
	 * Null means no hotbar is selected; setSelectedHotbar accepts only null or a key present in
	 * hotbars.
	 */
	private UUID selectedHotbar = null;

	/**
	 * A fresh handler starts with one selected hotbar named Default.
	 */
	public PlayerFilterStampHandler() {
		this.createHotbar("Default", true);
	}
	
	/**
	 * Used by STREAM_CODEC to rebuild a handler from received NBT.
	 */
	public PlayerFilterStampHandler(HolderLookup.Provider provider, CompoundTag tag) {
		this.deserializeNBT(provider, tag);
	}

	public void createHotbar(String name, boolean select) {
		// Pick the first free name: "name", then "name (1)", "name (2)", ...
		String finalName = name;
		// Example: with hotbars named Stamps and Stamps (1), candidates 0 and 1 match and 2 is
		// free, so the name becomes Stamps (2).
		for (int i = 0; i < MAX_HOTBARS + 1; i++) {
			// The lambda needs an effectively final copy of the loop counter.
			int finalI = i;
			if (!hotbars.values().stream().anyMatch(h -> finalI == 0 ? h.getName().equals(finalName) : h.getName().equals(finalName + " (" + finalI + ")"))) {
				name = i == 0 ? name : name + " (" + i + ")";
				break;
			}
		}
		
		// The suffixed name is checked here, so a 30-character name that needs " (1)" becomes too
		// long and nothing is created, just as when the limit is reached.
		if (hotbars.size() < MAX_HOTBARS && isNameAllowed(name)) {
			UUID id = UUID.randomUUID();
			hotbars.putFirst(id, new FStampsHotbar(name));	
			if (select)
				this.setSelectedHotbar(id);
		}
	}
	
	public boolean isNameAllowed(String name) {
		return name.length() <= MAX_NAME_LENGTH && !name.isBlank();
	}
	
	/**
	 * Removing the selected hotbar leaves no selection, and no other hotbar is picked in its
	 * place.
	 */
	public void removeHotbar(UUID id) {
		hotbars.remove(id);
		if (Objects.equals(selectedHotbar, id))
			setSelectedHotbar(null);
	}

	/**
	 * Read-only view; changes must go through this handler's methods so the selection rules hold.
	 */
	public Map<UUID, FStampsHotbar> getHotbars() {
		return Collections.unmodifiableMap(hotbars);
	}

	public int getSelectedStamp() {
		return isHotbarValid() ? getCurrentHotbar().getSelectedStamp() : 0;
	}
	
	public void newSlot() {
		if (isHotbarValid())
			getCurrentHotbar().newSlot();
	}
	
	public void removeSlot(int i) {
		if (isHotbarValid())
			getCurrentHotbar().removeSlot(i);
	}
	
	public void moveSlot(int index, int direction) {
		if (isHotbarValid())
			getCurrentHotbar().moveSlot(index, direction);
	}
	
	public boolean slotExists(int i) {
		return isHotbarValid() && getCurrentHotbar().slotExists(i);
	}
	
	@Nullable
	public FStampHolder getSlot(int i) {
		return isHotbarValid() ? getCurrentHotbar().getSlot(i) : null;
	}
	
	public FStampsHotbar getCurrentHotbar() {
		return selectedHotbar != null ? hotbars.get(selectedHotbar) : null;
	}

	public List<FStampHolder> getCurrentHotbarStamps(){
		return getCurrentHotbar() instanceof FStampsHotbar hBar ? hBar.getStampHolders() : null;
	}
	
	public boolean isHotbarValid() {
		return getCurrentHotbar() != null;
	}

	public CompoundTag commonSerialization() {
		CompoundTag cTag = new CompoundTag();
		if (getSelectedHotbar() != null) {
			cTag.putUUID("selectedHotbar", getSelectedHotbar());
		}
		// A compound tag keeps no key order, so the hotbars' order is written beside them.
		cTag.putString("hotbarOrder", String.join(",", hotbars.keySet().stream().map(UUID::toString).toList()));
		return cTag;
	}

	public CompoundTag serializeForPayload(HolderLookup.Provider provider) {
		CompoundTag cTag = commonSerialization();

		// Only the selected hotbar is sent in full, the others in their simple form
		CompoundTag hotbarsTag = new CompoundTag();
		// Non-selected hotbars reach the client only in their simple form.
		hotbars.forEach((id, hotbar) -> hotbarsTag.put(id.toString(), id.equals(getSelectedHotbar()) ? hotbar.serializeNBT(provider) : hotbar.simpleSerialization(provider)));
		cTag.put("stampHotbars", hotbarsTag);
		
		return cTag;
	}
	@Override
	public CompoundTag serializeNBT(HolderLookup.Provider provider) {
		CompoundTag cTag = commonSerialization();

		CompoundTag hotbarsTag = new CompoundTag();
		hotbars.forEach((id, holder) -> hotbarsTag.put(id.toString(), holder.serializeNBT(provider)));
		cTag.put("stampHotbars", hotbarsTag);
		
		return cTag;
	}

	@Override
	public void deserializeNBT(HolderLookup.Provider provider, CompoundTag cTag) {
		// Clearing first makes the loaded data replace the current hotbars.
		hotbars.clear();
		
		CompoundTag hotbarsTag = cTag.getCompound("stampHotbars");
		// A missing order string splits into one empty entry, so every key gets index -1 and the
		// stable sort keeps the tag's key order. Keys absent from the order sort before listed
		// ones.
		List<String> order = List.of(cTag.getString("hotbarOrder").split(","));
		for (String hotbarID : hotbarsTag.getAllKeys().stream().sorted(Comparator.comparingInt(order::indexOf)).toList()) {
			hotbars.put(UUID.fromString(hotbarID), new FStampsHotbar(provider, hotbarsTag.getCompound(hotbarID)));
		}
		
		// Going through the setter also moves the selected hotbar back to the front.
		this.setSelectedHotbar(cTag.hasUUID("selectedHotbar") ? cTag.getUUID("selectedHotbar") : null);
		
		// Only the client has a HUD to adjust.
		if (FMLEnvironment.dist.isClient()) {
			// Reset the HUD's item index when the selected stamp now holds fewer items
			FStampHolder slot = getSlot(getSelectedStamp());
			if (slot != null && slot.getItems().size() < HudInfo.getLastSize()) {
				HudInfo.changeItemIndex(null);
			}
		}
	}
	

	public void selectDown() {
		if (isHotbarValid())
			getCurrentHotbar().selectDown();
	}

	public void selectUp() {
		if (isHotbarValid())
			getCurrentHotbar().selectUp();
	}
	
	public int getCurrentHotbarSize() {
		return isHotbarValid() ? getCurrentHotbar().getSize() : 0;
	}
	
	/**
	 * Decoding builds a new handler from the payload form, so a received handler has only its
	 * selected hotbar in full. A null NBT read fails at once.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PlayerFilterStampHandler> STREAM_CODEC = StreamCodec.of((b, h) -> b.writeNbt(h.serializeForPayload(b.registryAccess())), b -> new PlayerFilterStampHandler(b.registryAccess(), Objects.requireNonNull(b.readNbt())));
	
	public UUID getSelectedHotbar() {
		return selectedHotbar;
	}
	
	public void setSelectedHotbar(UUID newSelection) {
		// An unknown UUID is ignored and the selection stays unchanged.
		if (newSelection == null || hotbars.containsKey(newSelection)) {
			this.selectedHotbar = newSelection;	
			// Re-putting the same value at the front only changes its order, which hotbarOrder
			// then saves.
			if (selectedHotbar != null)
				this.hotbars.putFirst(this.getSelectedHotbar(), this.hotbars.get(this.getSelectedHotbar()));
		}
	}
}
