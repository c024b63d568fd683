// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Player (stubs/): a player in a level,
// with its inventory, open menu and NeoForge data attachments (saved and loaded as NeoForge does).
package net.minecraft.world.entity.player;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Player implements IAttachmentHolder {
    private final Level level;
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    protected final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    protected Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.defaultValue.get());
    }

    public <T> void setData(AttachmentType<T> type, T value) {
        attachments.put(type, value);
    }

    /** Each serializable attachment under its registry id. */
    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        NeoForgeRegistries.ATTACHMENT_TYPES.forEach((id, type) -> {
            // Only values implementing INBTSerializable are saved here; NeoForge writes each
            // attachment through its type's serializer.
            if (type.serializable && attachments.get(type) instanceof INBTSerializable<?> value) {
                tag.put(id.toString(), value.serializeNBT(provider));
            }
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String id : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
            if (type != null && type.serializable) {
                // The default value is cast to INBTSerializable over a CompoundTag, and unknown
                // ids are skipped silently; NeoForge reads through the type's serializer.
                INBTSerializable<CompoundTag> value = (INBTSerializable<CompoundTag>) type.defaultValue.get();
                value.deserializeNBT(provider, tag.getCompound(id));
                attachments.put(type, value);
            }
        }
    }
}
