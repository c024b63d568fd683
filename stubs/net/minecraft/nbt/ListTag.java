// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.ListTag (stubs/): an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
}
