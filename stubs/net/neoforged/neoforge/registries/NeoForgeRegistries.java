// Stand-in for NeoForge 21.1's net.neoforged.neoforge.registries.NeoForgeRegistries (stubs/): the attachment
// type registry, by id.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public class NeoForgeRegistries {
    public static final Map<ResourceLocation, AttachmentType<?>> ATTACHMENT_TYPES = new LinkedHashMap<>();
}
