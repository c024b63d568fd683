// Stand-in for Minecraft 1.21.1's net.minecraft.core.BlockPos (stubs/).
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
}
