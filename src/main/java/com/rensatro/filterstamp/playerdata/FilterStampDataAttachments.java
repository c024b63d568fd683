/*
 * Registers one attachment type that gives each holder a PlayerFilterStampHandler, which is saved
 * with the holder, kept across death and synced through the handler's stream codec.
 */
package com.rensatro.filterstamp.playerdata;

import com.rensatro.filterstamp.FilterStamp;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class FilterStampDataAttachments {
	private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, FilterStamp.MODID);



    /**
     * The sync predicate passes only when the target is the holder itself, so no other player's
     * client receives this data.
     */
    public static final Supplier<AttachmentType<PlayerFilterStampHandler>> HANDLER = ATTACHMENT_TYPES.register(
            "stamps_handler", () ->
            	AttachmentType.serializable(()->new PlayerFilterStampHandler()).copyOnDeath()
                .sync((holder, targetPlayer) -> holder == targetPlayer, PlayerFilterStampHandler.STREAM_CODEC)
                .build()
    );

	public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
	}
}
