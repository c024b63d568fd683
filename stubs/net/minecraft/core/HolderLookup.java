// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderLookup (stubs/): the registry access handed to
// (de)serialisers; items are looked up by id in the stand-in Item's own table.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
