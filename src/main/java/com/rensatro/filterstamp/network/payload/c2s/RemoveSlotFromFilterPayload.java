/*
 * Deletes one item entry, addressed by slot index and entry sub-index, from the player's stamp
 * data on request from the client. handle looks the slot up in the player's HANDLER attachment,
 * ignores requests naming a missing slot or entry, applies the removal and then syncs the
 * attachment to the client.
 */
package com.rensatro.filterstamp.network.payload.c2s;

import com.rensatro.filterstamp.FilterStamp;
import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(modid = FilterStamp.MODID)
public record RemoveSlotFromFilterPayload(int index, int subIndex) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RemoveSlotFromFilterPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "remove_filter_slot")
    );
    /**
     * The decoder relies on Java evaluating constructor arguments left to right: the first readInt
     * becomes index and the second subIndex. Swapping the two writes would swap the fields without
     * any error.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveSlotFromFilterPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeInt(payload.index);
                buffer.writeInt(payload.subIndex);
            },
            buffer -> new RemoveSlotFromFilterPayload(buffer.readInt(), buffer.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RemoveSlotFromFilterPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            PlayerFilterStampHandler handler = player.getData(FilterStampDataAttachments.HANDLER);
            FStampHolder holder = handler.getSlot(payload.index);
            // Both indices come straight from the client, so an unknown slot or entry ends the
            // request with no change and no sync.
            if (holder == null || !holder.slotExists(payload.subIndex))
                return;
            // Removing a holder's last item removes the whole slot. A one-item slot disappears
            // entirely, while a three-item slot only drops the entry at subIndex and keeps the
            // other two.
            if (holder.getItems().size() == 1)
                handler.removeSlot(payload.index);
            else holder.removeItemSlot(payload.subIndex);
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        event.registrar(FilterStamp.NETWORK_VERSION).playToServer(TYPE, STREAM_CODEC, (packet, context) -> handle(packet, context));
    }
}
