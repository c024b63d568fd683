/*
 * Client-to-server request to add one empty item slot to the entry at a given index in the
 * player's handler data. The index travels as a four-byte int. The handler looks the entry up with
 * getSlot, stops without syncing when there is none, and otherwise calls addEmptyItemSlot and
 * syncs the attachment.
 */
package com.rensatro.filterstamp.network.payload.c2s;

import com.rensatro.filterstamp.FilterStamp;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = FilterStamp.MODID)
public record AddSlotToFilterPayload(int index) implements CustomPacketPayload {
    public static final Type<AddSlotToFilterPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "add_filter_slot"));
    /**
     * The encoder and decoder must read and write the same single int in the same order; adding a
     * field means changing both lambdas.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AddSlotToFilterPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeInt(payload.index()),
            (buffer) -> new AddSlotToFilterPayload(buffer.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final AddSlotToFilterPayload payload, final IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            var slot = player.getData(FilterStampDataAttachments.HANDLER).getSlot(payload.index());
            // A null result means the index names no slot, so the handler returns before syncing
            // and sends no update.
            if (slot == null) return;
            slot.addEmptyItemSlot();
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(FilterStamp.NETWORK_VERSION);
        // Registered for the client-to-server direction only, under the mod's NETWORK_VERSION.
        registrar.playToServer(AddSlotToFilterPayload.TYPE, AddSlotToFilterPayload.STREAM_CODEC, AddSlotToFilterPayload::handle);
    }
}
