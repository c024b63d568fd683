/*
 * Client-to-server request to move the slot at an index one step up or down in the player's
 * handler data. The codec sends the index as an int and only the sign of the direction as one
 * byte, so every direction arrives as -1, 0 or 1; a direction of 5, for example, is sent as 1. The
 * handler ignores a zero direction, otherwise calls moveSlot and syncs the attachment.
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
public record MoveFilterPayload(int index, int direction) implements CustomPacketPayload {
    public static final Type<MoveFilterPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "move_filter"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MoveFilterPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeInt(payload.index());
                // signum makes the direction fit in one byte: -7 becomes -1 and 7 becomes 1.
                buffer.writeByte(Integer.signum(payload.direction()));
            },
            (buffer) -> new MoveFilterPayload(buffer.readInt(), buffer.readByte())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final MoveFilterPayload payload, final IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            // A zero direction returns before any data changes or any sync is sent.
            if (payload.direction() == 0) return;
            player.getData(FilterStampDataAttachments.HANDLER).moveSlot(payload.index(), payload.direction());
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(FilterStamp.NETWORK_VERSION);
        // Registered for the client-to-server direction only, under the mod's NETWORK_VERSION.
        registrar.playToServer(MoveFilterPayload.TYPE, MoveFilterPayload.STREAM_CODEC, MoveFilterPayload::handle);
    }
}
