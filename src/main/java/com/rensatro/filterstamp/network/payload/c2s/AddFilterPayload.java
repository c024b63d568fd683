/*
 * Client-to-server message with no fields that asks the server to add a stamp slot to the player's
 * handler data. The codec writes nothing and always decodes to the shared INSTANCE. On the server,
 * handle calls newSlot on the player's HANDLER attachment and then syncs the attachment back to
 * the client.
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
public record AddFilterPayload() implements CustomPacketPayload {
    public static final AddFilterPayload INSTANCE = new AddFilterPayload();
    public static final Type<AddFilterPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "add_filter"));
    /**
     * A unit codec writes no bytes, and decoding always returns INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AddFilterPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final AddFilterPayload payload, final IPayloadContext context) {
        // The handler only acts when the context player is a ServerPlayer; any other case is
        // ignored.
        if (context.player() instanceof ServerPlayer player) {
            player.getData(FilterStampDataAttachments.HANDLER).newSlot();
            // Sends the whole attachment back whether or not newSlot changed anything, so the
            // client always gets the server's current state.
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(FilterStamp.NETWORK_VERSION);
        // playToServer registers this payload for the client-to-server direction only, under the
        // mod's NETWORK_VERSION.
        registrar.playToServer(AddFilterPayload.TYPE, AddFilterPayload.STREAM_CODEC, AddFilterPayload::handle);
    }
}
