// Stand-in for Minecraft 1.21.1's net.minecraft.network.FriendlyByteBuf (stubs/): typed reads and writes
// over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;

public class FriendlyByteBuf {
    protected final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public byte readByte() { return source.readByte(); }

    public FriendlyByteBuf writeUUID(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() {
        return new UUID(source.readLong(), source.readLong());
    }

    /**
     * The length goes as a four-byte int rather than the game's VarInt, and maxLength is checked
     * against chars only, so these bytes do not match the game's.
     */
    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalArgumentException("String too long (" + text.length() + " > " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IllegalArgumentException("String too long (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    public <T> void writeNullable(T value, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        source.writeBoolean(value != null);
        if (value != null) writer.encode(this, value);
    }

    public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> reader) {
        return source.readBoolean() ? reader.decode(this) : null;
    }

    /**
     * Null is marked by a leading boolean here; the game writes an end tag for null and the tag's
     * type byte otherwise.
     */
    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        source.writeBoolean(tag != null);
        if (tag != null) {
            try (ByteBufOutputStream out = new ByteBufOutputStream(source)) {
                tag.write(out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    public CompoundTag readNbt() {
        if (!source.readBoolean()) return null;
        try (ByteBufInputStream in = new ByteBufInputStream(source)) {
            return CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
