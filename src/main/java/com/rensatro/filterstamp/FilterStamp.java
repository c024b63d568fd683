package com.rensatro.filterstamp;

import com.mojang.logging.LogUtils;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Entry point for the FilterStamp mod.
 * <p>
 * Wires mod configuration and persistent attachments into NeoForge's
 * registry lifecycle.
 */
@Mod(FilterStamp.MODID)
public class FilterStamp
{
    /**
     * Mod identifier.
     */
    public static final String MODID = "filter_stamp";
    /**
     * Version string for the mod's network protocol.
     */
    public static final String NETWORK_VERSION = "1";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge builds this once at mod load and passes in the mod event bus and container used for
     * the registrations below.
     */
    public FilterStamp(IEventBus modEventBus, ModContainer modContainer) {
        // Common (server + client) configuration.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Attachment types go on the mod bus, which fires during registry setup.
        FilterStampDataAttachments.register(modEventBus);
    }
}
