/*
 * Passes the stamp position the client selected on to the player's current server-side hotbar. A
 * single int goes through STREAM_CODEC, and handle forwards it from the player's HANDLER
 * attachment. registerMessage registers the pair for client-to-server use.
 */
package com.rensatro.filterstamp.network.payload.c2s;

import com.rensatro.filterstamp.FilterStamp;
import com.rensatro.filterstamp.fstamp.FStampsHotbar;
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

@EventBusSubscriber(modid = FilterStamp.MODID)
public record UpdateSelectedStampPayload(int selected) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<UpdateSelectedStampPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "sel_stamp")
    );
    /**
     * The int is written raw as four bytes, not as a var-int, and read back the same way.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateSelectedStampPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeInt(payload.selected),
            buffer -> new UpdateSelectedStampPayload(buffer.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UpdateSelectedStampPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            var handler = player.getData(FilterStampDataAttachments.HANDLER);

            // The value is applied only when the current hotbar is an FStampsHotbar; any other
            // result, including null, drops the request without effect. Range handling is left to
            // clampSelected, so a value such as -1 or one past the last stamp reaches it exactly
            // as sent.
            if (handler.getCurrentHotbar() instanceof FStampsHotbar hBar)
                hBar.clampSelected(payload.selected);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        event.registrar(FilterStamp.NETWORK_VERSION).playToServer(TYPE, STREAM_CODEC, (packet, context) -> handle(packet, context));
    }
}
