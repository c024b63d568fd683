/*
 * Forwards a client request to use a stamp, with an optional item index, to ServerEvents.useStamp
 * for the sending player. The optional int crosses the network through STREAM_CODEC, and
 * registerMessage registers codec and handler for client-to-server traffic.
 */
package com.rensatro.filterstamp.network.payload.c2s;

import com.rensatro.filterstamp.FilterStamp;
import com.rensatro.filterstamp.server.ServerEvents;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = FilterStamp.MODID)
public record UseStampPayload(@Nullable Integer itemIndex) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<UseStampPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "use_stamp")
    );
    /**
     * A boxed Integer lets the index be absent. writeNullable sends a presence flag and then a
     * four-byte int, and a missing value decodes back to null rather than to zero.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UseStampPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeNullable(payload.itemIndex, (b, id) -> b.writeInt(id)),
            buffer -> new UseStampPayload(buffer.readNullable(b -> b.readInt()))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * If the context's player is not a ServerPlayer, the pattern check fails and nothing happens.
     */
    public static void handle(UseStampPayload payload, IPayloadContext context) {
        // itemIndex, null or out of range alike, is forwarded unchecked; any validation rests with
        // ServerEvents.useStamp.
        if (context.player() instanceof ServerPlayer player)
            ServerEvents.useStamp(player, payload.itemIndex());
    }

    /**
     * The class-level subscriber annotation makes this static method run on
     * RegisterPayloadHandlersEvent. Client and server must share FilterStamp.NETWORK_VERSION for
     * the payload to be accepted.
     */
    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        event.registrar(FilterStamp.NETWORK_VERSION).playToServer(TYPE, STREAM_CODEC, (packet, context) -> handle(packet, context));
    }
}
