/*
 * Client-to-server request to delete one hotbar from the player's handler data. The hotbar is
 * identified by a UUID, not by its position. The codec writes the UUID as its two 64-bit halves,
 * 16 bytes in all. The handler calls removeHotbar with that UUID and then syncs the attachment
 * back to the client.
 */
package com.rensatro.filterstamp.network.payload.c2s;

import com.rensatro.filterstamp.FilterStamp;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;

import java.util.UUID;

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
public record RemoveHotbarPayload(UUID hotbar) implements CustomPacketPayload {
    public static final Type<RemoveHotbarPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "remove_hotbar"));
    /**
     * writeUUID and readUUID send the most and least significant longs in a fixed order, so both
     * sides agree on 16 bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveHotbarPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeUUID(payload.hotbar()),
            (buffer) -> new RemoveHotbarPayload(buffer.readUUID())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final RemoveHotbarPayload payload, final IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            var data = player.getData(FilterStampDataAttachments.HANDLER);
            // The hotbar is chosen by UUID, not by list position.
            data.removeHotbar(payload.hotbar());
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(FilterStamp.NETWORK_VERSION);
        // Registered for the client-to-server direction only, under the mod's NETWORK_VERSION.
        registrar.playToServer(RemoveHotbarPayload.TYPE, RemoveHotbarPayload.STREAM_CODEC, RemoveHotbarPayload::handle);
    }
}
