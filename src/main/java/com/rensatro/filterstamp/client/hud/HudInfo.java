/*
 * Holds the client-side HUD state shared by the target detector and the HUD renderer: the link or
 * filter aimed at this tick, a fade counter and the selected item index. FilterBlockDetectTick
 * sets a target during the tick. onPreTick runs at highest priority on the following tick,
 * consumes the target and clears it. The counter steps toward FADE_TICKS while targets keep
 * arriving and back toward zero once they stop. getTooltip builds the action-bar hint from the
 * player's selected stamp.
 */
package com.rensatro.filterstamp.client.hud;

import com.simibubi.create.content.logistics.filter.FilterItem;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.rensatro.filterstamp.client.FilterStampKeys;
import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(Dist.CLIENT)
public class HudInfo {
    /**
     * The fade takes 20 ticks from hidden to fully visible, and 20 more to fade back out.
     */
    private static final int FADE_TICKS = 20;

    /**
     * Both target fields are overwritten by the detector and cleared by onPreTick; only whether
     * they are null is read here.
     */
    public static FilteringBehaviour lookingAtFilter = null;
    public static LinkBehaviour lookingAtLink = null;
    public static int hudShow = 0;
    private static Integer itemIndex = null;
    private static int lastSize = 0;

    /**
     * Ignored when there is no player or the selected slot is missing, and itemIndex then keeps its
     * old value. An index outside the item list is stored as null. lastSize records the item count
     * at the time of the change.
     */
    public static void changeItemIndex(Integer newItemIndex) {
        if (Minecraft.getInstance().player == null) {
            return;
        }
        PlayerFilterStampHandler data = Minecraft.getInstance().player.getData(FilterStampDataAttachments.HANDLER);
        FStampHolder slot = data.getSlot(data.getSelectedStamp());
        if (slot == null) {
            return;
        }
        itemIndex = newItemIndex;
        if(itemIndex != null) {
            if(itemIndex >= slot.getItems().size() || itemIndex < 0) {
                itemIndex = null;
            }
        }
        lastSize = slot.getItems().size();
    }

    public static Integer getItemIndex() {
        return itemIndex;
    }

    public static int getLastSize() {
        return lastSize;
    }

    @SubscribeEvent
    public static void onLogOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Only the item index is reset on logout; the fade counter and targets keep their values.
        itemIndex = null;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPreTick(ClientTickEvent.Pre event) {
        // For example, hudShow 5 with a target becomes 6. The cleared fields make the next tick
        // count down unless the detector reports a target again.
        if (lookingAtFilter != null || lookingAtLink != null) {
            lookingAtFilter = null;
            lookingAtLink = null;
            if(hudShow < FADE_TICKS) hudShow++;
        } else if (hudShow > 0) {
            hudShow--;
        }
    }

    public static boolean hudShouldRender() {
        return hudShow > 0;
    }

    public static float getVisibility() {
        // Maps the counter onto 0 to 1, so hudShow 10 gives 0.5.
        return (float)hudShow / FADE_TICKS;
    }

    public static void setLookingAtFilter(FilteringBehaviour behaviour) {
        lookingAtFilter = behaviour;
    }

    public static void setLookingAtLink(LinkBehaviour behaviour) {
        lookingAtLink = behaviour;
    }

    @Nullable
    public static MutableComponent getTooltip(boolean rLink) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return null;
        }
        PlayerFilterStampHandler data = player.getData(FilterStampDataAttachments.HANDLER);
        // No hint when the selected stamp is missing or holds no items.
        if (!data.slotExists(data.getSelectedStamp()) || data.getSlot(data.getSelectedStamp()).getItems().isEmpty()) {
            return null;
        }

        // The use-stamp key's current display name is passed as the translation argument.
        MutableComponent mc = Component.translatable("hud.filter_stamp.use_stamp",
                FilterStampKeys.USE_STAMP.get().getKey().getDisplayName());

        // The cost note is added only for filter targets, never links, and only when the selected
        // stamp holds a Create FilterItem.
        if (!rLink && data.getSlot(data.getSelectedStamp()).getItems().stream()
                .anyMatch(stack -> stack.getItem() instanceof FilterItem)) {
            mc.append(" ").append(Component.translatable("hud.filter_stamp.filter_cost"));
        }
        return mc;
    }
}
