package com.rensatro.filterstamp.server;

import com.simibubi.create.content.logistics.filter.FilterItem;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.SidedFilteringBehaviour;
import com.simibubi.create.foundation.item.ItemHelper;
import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class ServerEvents {
	/**
	 * Applies the selected stamp to the Create link or filter slot the player is looking at.
	 * itemIndex picks one of the stamp's items. When it is null, the first item is used, or both link
	 * frequencies are set when the stamp has two or more items.
	 */
	public static void useStamp(ServerPlayer player, Integer itemIndex) {
		
		//Check if the player's gamemode is not Spectator
		GameType gamemode = player.gameMode.getGameModeForPlayer();
		if (gamemode.equals(GameType.SPECTATOR))
			return;
		
		Level level = player.level();
		Inventory inv = player.getInventory();
		
		PlayerFilterStampHandler data = player.getData(FilterStampDataAttachments.HANDLER);
		
		FStampHolder slot = data.getSlot(data.getSelectedStamp());
		
		if (slot == null)
			return;
		
		List<ItemStack> stacks = slot.getItems();
		
		if (stacks.isEmpty())
			return;
		
		// Out-of-range indices are clamped. With 3 items, 5 becomes 2 and -1 becomes 0. The list
		// is never empty here, so the upper bound is at least 0.
		Integer clampedIndex = itemIndex != null ? Math.clamp(itemIndex, 0, stacks.size() - 1) : null;
		
		if (player.pick(player.blockInteractionRange(), 1F, false) instanceof BlockHitResult blockHitResult) {
			BlockPos blockPos = blockHitResult.getBlockPos();
			Direction direction = blockHitResult.getDirection();
            BlockEntity blockEntity = level.getBlockEntity(blockPos);

			//Does it have pieces of code for stamping/applying single filter stack?
			
			if (blockEntity instanceof SmartBlockEntity smartBE) {
				Vec3 pos = blockHitResult.getLocation();
				for (BlockEntityBehaviour behavior : smartBE.getAllBehaviours()){
					if (behavior instanceof LinkBehaviour linkBehavior) {
						// Items 0 and 1 go to the two frequency slots, whichever one was hit.
						boolean doingBoth = itemIndex == null && stacks.size() > 1;
							
						boolean hitFirst = linkBehavior.testHit(true, pos);
						boolean hitSecond = linkBehavior.testHit(false, pos);
						
						if (!hitFirst && !hitSecond)
							continue;
						
						if (!doingBoth) {
							ItemStack selStack = stacks.get(clampedIndex != null ? clampedIndex : 0);
							// Only the hit slot is set. If both slots test as hit, the first one
							// is used.
							linkBehavior.setFrequency(hitFirst, selStack);
						
						} else {
							linkBehavior.setFrequency(true, stacks.get(0));
							linkBehavior.setFrequency(false, stacks.get(1));
						}
					} else if (behavior instanceof FilteringBehaviour filtering) {
						FilteringBehaviour filteringBehavior = 
								behavior instanceof SidedFilteringBehaviour sFB ?
								sFB.get(direction)
								: filtering;
						ItemStack sel = stacks.get(clampedIndex != null ? clampedIndex : 0);
						//Apply filter (a sided block has no filter slot on some faces)
						if (filteringBehavior == null || !filteringBehavior.canShortInteract(sel) || !filteringBehavior.isActive())
							continue;
						
						// The slot is placed on the clicked face before testHit, so the hit test
						// uses that face.
						if (filteringBehavior.getSlotPositioning() instanceof ValueBoxTransform.Sided sidedSlot)
							sidedSlot.fromSide(direction);

						if (!filteringBehavior.testHit(pos))
							continue;

						// Creative players and non-filter items cost nothing. Otherwise one
						// matching filter item must be taken from the inventory, or the slot
						// gets its filter back. A slot that refuses the item costs nothing.
						ItemStack replaced = filteringBehavior.getFilter(direction);
						if (!filteringBehavior.setFilter(sel))
							continue;
						if (gamemode.equals(GameType.CREATIVE) || !(sel.getItem() instanceof FilterItem)
							|| successfullyShrinked(inv, sel.getItem(), 1))
						{
							giveBackReplacedFilter(player, replaced);
							// Only the first matching filter behaviour receives the stamp.
							break;
						}
						filteringBehavior.setFilter(replaced);
					}
				}
			}
		}
	}

	/**
	 * Items match by type only, ignoring components. The count check up front keeps partial stacks
	 * from being removed when fewer than maxCount are held.
	 */
	private static boolean successfullyShrinked(Inventory inv, Item sel, int maxCount) {
		if (inv.countItem(sel) < maxCount)
			return false;
		return (inv.clearOrCountMatchingItems((itemStack) -> itemStack.getItem().equals(sel),
				maxCount, inv) >= maxCount);
	}

	private static void giveBackReplacedFilter(ServerPlayer player, ItemStack filter) {
		//Give the replaced filter item back, unless a creative player already has it
		if (filter.getItem() instanceof FilterItem &&
				(!player.isCreative() ||
					ItemHelper.extract(new InvWrapper(player.getInventory()), 
					stack -> ItemStack.isSameItemSameComponents(stack, filter), true).isEmpty()
				))
			player.getInventory().placeItemBackInInventory(filter.copy());
	}
}
