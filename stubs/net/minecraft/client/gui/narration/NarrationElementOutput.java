// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.narration.NarrationElementOutput (stubs/):
// where a widget tells the narrator what it is.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(Component text);
}
