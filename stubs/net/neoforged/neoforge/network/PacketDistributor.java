// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.PacketDistributor (stubs/): the client's
// connection to the in-process server. Each payload is encoded with its registered codec, decoded from
// those bytes and handed to its handler with the client's ServerPlayer.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /**
     * Delivery here is immediate and happens on the calling thread, so the handler has run before
     * this returns, whereas NeoForge sends the payload over the connection and handles it later on
     * the server.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (Minecraft.getInstance().player == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        ServerPlayer target = Minecraft.getInstance().player.server;
        deliver(target, payload);
        for (CustomPacketPayload other : payloads) {
            deliver(target, other);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer target, T payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.SERVERBOUND.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        }
        ByteBuf bytes = Unpooled.buffer();
        registration.codec().encode(new RegistryFriendlyByteBuf(bytes, target.registryAccess()), payload);
        T received = registration.codec().decode(new RegistryFriendlyByteBuf(bytes, target.registryAccess()));
        registration.handler().accept(received, () -> target);
    }
}
