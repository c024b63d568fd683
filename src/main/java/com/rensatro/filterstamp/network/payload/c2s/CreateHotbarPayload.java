/*
 * Client-to-server request to create a hotbar with a given name in the player's handler data. The
 * name travels as a UTF string capped at PlayerFilterStampHandler.MAX_NAME_LENGTH on both encode
 * and decode. The handler passes the name and true to createHotbar and then syncs the attachment
 * so the client sees the new hotbar.
 */
package com.rensatro.filterstamp.network.payload.c2s;

import com.rensatro.filterstamp.FilterStamp;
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
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = FilterStamp.MODID)
public record CreateHotbarPayload(String name) implements CustomPacketPayload {
    public static final Type<CreateHotbarPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "create_hotbar"));
    /**
     * writeUtf and readUtf both enforce the limit, so a name that is too long makes the packet
     * fail to encode or decode; it is not shortened.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreateHotbarPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeUtf(payload.name(), PlayerFilterStampHandler.MAX_NAME_LENGTH),
            (buffer) -> new CreateHotbarPayload(buffer.readUtf(PlayerFilterStampHandler.MAX_NAME_LENGTH))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final CreateHotbarPayload payload, final IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            var data = player.getData(FilterStampDataAttachments.HANDLER);
            data.createHotbar(payload.name(), true);
            // Syncs the whole attachment after the change so the client's copy matches the
            // server's.
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(FilterStamp.NETWORK_VERSION);
        // Registered for the client-to-server direction only, under the mod's NETWORK_VERSION.
        registrar.playToServer(CreateHotbarPayload.TYPE, CreateHotbarPayload.STREAM_CODEC, CreateHotbarPayload::handle);
    }
}
