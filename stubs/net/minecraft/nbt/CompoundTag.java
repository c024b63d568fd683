// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.CompoundTag (stubs/): named values (strings, ints,
// UUIDs, lists and compounds) in no order, written to and read from bytes for the network and for saves.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putUUID(String key, UUID value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public Set<String> getAllKeys() { return values.keySet(); }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** Only compound lists are kept here, so the element type asked for is TAG_COMPOUND. */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag l ? l : new ListTag();
    }

    public void write(DataOutput out) throws IOException {
        // Writes an entry count, then key and value pairs; this is not the game's NBT byte layout,
        // and UUIDs go as two longs here rather than the game's four-int array.
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeUTF(entry.getKey());
            writeValue(out, entry.getValue());
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            tag.values.put(in.readUTF(), readValue(in));
        }
        return tag;
    }

    private static void writeValue(DataOutput out, Object value) throws IOException {
        switch (value) {
            case String s -> { out.writeByte(8); out.writeUTF(s); }
            case Integer i -> { out.writeByte(3); out.writeInt(i); }
            case UUID u -> { out.writeByte(11); out.writeLong(u.getMostSignificantBits()); out.writeLong(u.getLeastSignificantBits()); }
            case CompoundTag c -> { out.writeByte(10); c.write(out); }
            case ListTag l -> {
                out.writeByte(9);
                out.writeInt(l.size());
                for (Tag t : l) writeValue(out, t);
            }
            default -> throw new IOException("Unsupported tag " + value);
        }
    }

    private static Object readValue(DataInput in) throws IOException {
        return switch (in.readByte()) {
            case 8 -> in.readUTF();
            case 3 -> in.readInt();
            case 11 -> new UUID(in.readLong(), in.readLong());
            case 10 -> read(in);
            case 9 -> {
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add((Tag) readValue(in));
                yield list;
            }
            default -> throw new IOException("Unknown tag type");
        };
    }
}
