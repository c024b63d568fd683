// Stand-in for NeoForge 21.1's net.neoforged.neoforge.attachment.AttachmentType (stubs/): how a piece of
// data attached to a player is made, saved, copied on death and synced to its client.
package net.neoforged.neoforge.attachment;

import java.util.function.BiPredicate;
import java.util.function.Supplier;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    public final Supplier<T> defaultValue;
    public final boolean serializable;
    public final boolean copyOnDeath;
    public final BiPredicate<IAttachmentHolder, ServerPlayer> syncPredicate;
    public final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializable = builder.serializable;
        this.copyOnDeath = builder.copyOnDeath;
        this.syncPredicate = builder.syncPredicate;
        this.syncCodec = builder.syncCodec;
    }

    /**
     * This stub only sets a flag, unlike NeoForge, whose version also gives the builder a
     * serializer that saves the value with serializeNBT and loads it into a fresh default value
     * with deserializeNBT.
     */
    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValue) {
        Builder<T> builder = new Builder<>(defaultValue);
        builder.serializable = true;
        return builder;
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private boolean serializable;
        private boolean copyOnDeath;
        private BiPredicate<IAttachmentHolder, ServerPlayer> syncPredicate;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<T> sync(BiPredicate<IAttachmentHolder, ServerPlayer> predicate, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            this.syncPredicate = predicate;
            this.syncCodec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
