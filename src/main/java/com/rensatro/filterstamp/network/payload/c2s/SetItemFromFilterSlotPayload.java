/*
 * Replaces one item entry of a stamp slot with a stack sent by the client. The payload carries
 * slot index, entry sub-index and the stack. handle finds the slot in the player's HANDLER
 * attachment, ignores requests naming a missing slot or entry, writes the stack and syncs the
 * attachment to the client.
 */
package com.rensatro.filterstamp.network.payload.c2s;

import com.rensatro.filterstamp.FilterStamp;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(modid = FilterStamp.MODID)
public record SetItemFromFilterSlotPayload(int index, int subIndex, ItemStack stack) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SetItemFromFilterSlotPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "set_filter_slot_item")
    );
    /**
     * The wire order is index, subIndex, then the stack, and the decoder reads them back in that
     * order through Java's left-to-right argument evaluation. OPTIONAL_STREAM_CODEC, unlike
     * ItemStack.STREAM_CODEC, also accepts an empty stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetItemFromFilterSlotPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeInt(payload.index);
                buffer.writeInt(payload.subIndex);
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, payload.stack);
            },
            buffer -> new SetItemFromFilterSlotPayload(buffer.readInt(), buffer.readInt(), ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SetItemFromFilterSlotPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            var handler = player.getData(FilterStampDataAttachments.HANDLER);
            var holder = handler.getSlot(payload.index());
            // As with removal, both indices are client-supplied, so an unknown slot or entry is
            // dropped before anything is written.
            if (holder == null || !holder.slotExists(payload.subIndex()))
                return;

            // Only a single item is kept. A client stack of 64 is stored as a fresh copy with
            // count 1, so the entry never shares the decoded instance.
            holder.overrideItemSlot(payload.subIndex(), payload.stack().copyWithCount(1));
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        event.registrar(FilterStamp.NETWORK_VERSION).playToServer(TYPE, STREAM_CODEC, (packet, context) -> handle(packet, context));
    }
}
