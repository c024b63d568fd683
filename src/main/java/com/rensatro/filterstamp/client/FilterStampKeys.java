/*
 * Declares the mod's five key bindings under one category, each with a default key: G for using a
 * stamp and the four arrow keys for moving the selection. Each mapping is wrapped in Lazy, so it
 * is built on its first get(), and the same fields are registered here and polled each tick by
 * ClientKeyPress through consumeClick.
 */
package com.rensatro.filterstamp.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.jarjar.nio.util.Lazy;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(Dist.CLIENT)
public class FilterStampKeys {

    /**
     * Only this mapping passes KeyConflictContext.IN_GAME; the four selection mappings below use
     * the constructor without a conflict context.
     */
    public static final Lazy<KeyMapping> USE_STAMP = Lazy.of(() -> new KeyMapping(
            "key.filter_stamp.use",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.filter_stamp"));

    public static final Lazy<KeyMapping> SELECT_ITEM_RIGHT = Lazy
            .of(() -> new KeyMapping(
                    "key.filter_stamp.sel_right",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_RIGHT,
                    "key.categories.filter_stamp"));

    public static final Lazy<KeyMapping> SELECT_ITEM_LEFT = Lazy
            .of(() -> new KeyMapping(
                    "key.filter_stamp.sel_left",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_LEFT,
                    "key.categories.filter_stamp"));

    public static final Lazy<KeyMapping> SELECT_STAMP_UP = Lazy
            .of(() -> new KeyMapping(
                    "key.filter_stamp.sel_up",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_UP,
                    "key.categories.filter_stamp"));

    public static final Lazy<KeyMapping> SELECT_STAMP_DOWN = Lazy
            .of(() -> new KeyMapping(
                    "key.filter_stamp.sel_down",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_DOWN,
                    "key.categories.filter_stamp"));

    @SubscribeEvent
    public static void registerBindings(RegisterKeyMappingsEvent event) {
        // Registering adds each mapping to the game's key options, where it can be rebound and
        // saved.
        event.register(USE_STAMP.get());
        event.register(SELECT_ITEM_RIGHT.get());
        event.register(SELECT_ITEM_LEFT.get());
        event.register(SELECT_STAMP_UP.get());
        event.register(SELECT_STAMP_DOWN.get());
    }
}
