/*
 * Checks what starting the mod registers: Config.SPEC as the common config, the stamps_handler
 * attachment type, eleven serverbound payloads all at version "1", and five key mappings with
 * their default keys.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ModStartTest {
    @Test
    void startRegistersConfigAttachmentPayloadsAndKeys() {
        Play play = new Play();
        // assertSame requires the registered config to be the same spec object that Config holds.
        assertSame(Config.SPEC, play.host.container.getConfigs().get(ModConfig.Type.COMMON));
        assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.containsKey(ResourceLocation.fromNamespaceAndPath("filter_stamp", "stamps_handler")));
        assertEquals(11, PayloadRegistrar.SERVERBOUND.size());
        PayloadRegistrar.SERVERBOUND.values().forEach(registration -> assertEquals("1", registration.version()));
        // Collectors.toMap throws on a duplicate key, so every mapping name must be unique.
        Map<String, Integer> keys = play.host.minecraft.options.keyMappings.stream()
                .collect(Collectors.toMap(KeyMapping::getName, mapping -> mapping.getKey().value()));
        // Comparing whole maps means the options hold exactly these five mappings: G for use, and
        // the four arrow keys for moving the selection.
        assertEquals(Map.of("key.filter_stamp.use", GLFW.GLFW_KEY_G, "key.filter_stamp.sel_right", GLFW.GLFW_KEY_RIGHT,
                "key.filter_stamp.sel_left", GLFW.GLFW_KEY_LEFT, "key.filter_stamp.sel_up", GLFW.GLFW_KEY_UP,
                "key.filter_stamp.sel_down", GLFW.GLFW_KEY_DOWN), keys);
    }
}
