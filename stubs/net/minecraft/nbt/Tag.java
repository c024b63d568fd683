// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.Tag (stubs/): a node of the NBT tree.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;
}
