/*
 * Client-to-server request to remove the slot at a given index from the player's handler data. The
 * index travels as a four-byte int. The handler passes it straight to removeSlot and then syncs
 * the attachment so the client's view follows the server.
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
public record RemoveFilterPayload(int index) implements CustomPacketPayload {
    public static final Type<RemoveFilterPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "remove_filter"));
    /**
     * One int each way; the decoder reads it in the same order the encoder wrote it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveFilterPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeInt(payload.index()),
            (buffer) -> new RemoveFilterPayload(buffer.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final RemoveFilterPayload payload, final IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            // No range check happens here; the raw index goes straight to removeSlot, which
            // decides what an invalid index does.
            player.getData(FilterStampDataAttachments.HANDLER).removeSlot(payload.index());
            // The sync is sent after every request, whatever the index was.
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(FilterStamp.NETWORK_VERSION);
        // Registered for the client-to-server direction only, under the mod's NETWORK_VERSION.
        registrar.playToServer(RemoveFilterPayload.TYPE, RemoveFilterPayload.STREAM_CODEC, RemoveFilterPayload::handle);
    }
}
