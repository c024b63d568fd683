/*
 * Lets the client choose or clear which hotbar the server records as selected for the player. The
 * optional UUID travels through STREAM_CODEC. handle stores it on the player's HANDLER attachment
 * and syncs that attachment back to the client. registerMessage registers the pair for
 * client-to-server use only.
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
import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = FilterStamp.MODID)
public record SelectHotbarPayload(@Nullable UUID hotbar) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SelectHotbarPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(FilterStamp.MODID, "select_hotbar")
    );
    /**
     * writeNullable puts a presence flag before the UUID, so a null hotbar costs one byte and
     * decodes back to null. Both sides must use the same nullable form or the stream misaligns.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectHotbarPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeNullable(payload.hotbar, (b, id) -> b.writeUUID(id)),
            buffer -> new SelectHotbarPayload(buffer.readNullable(b -> b.readUUID()))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SelectHotbarPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            var data = player.getData(FilterStampDataAttachments.HANDLER);
            // The UUID is stored unchecked, null included, so clearing the selection and naming a
            // hotbar share this one path.
            data.setSelectedHotbar(payload.hotbar());
            player.syncData(FilterStampDataAttachments.HANDLER);
        }
    }

    @SubscribeEvent
    public static void registerMessage(final RegisterPayloadHandlersEvent event) {
        event.registrar(FilterStamp.NETWORK_VERSION).playToServer(TYPE, STREAM_CODEC, (packet, context) -> handle(packet, context));
    }
}
